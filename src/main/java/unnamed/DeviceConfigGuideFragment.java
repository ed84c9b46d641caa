/*
 * Shows one guide page built from a title, an image URL and a body text. newInstance stores the
 * three values in the fragment arguments. onCreateView inflates the layout and bindViews copies
 * them into the views.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;

public class DeviceConfigGuideFragment extends BaseFragment2 {

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so bindViews can read them
     * back under the same three keys.
     */
    public static DeviceConfigGuideFragment newInstance(String title, String imgUrl, String content) {

        Bundle args = new Bundle();

        args.putString("guide_title", title);
        args.putString("guide_icon", imgUrl);
        args.putString("guide_content", content);

        DeviceConfigGuideFragment fragment = new DeviceConfigGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_device_config_guide, container, false);
        bindViews(view);

        return view;
    }

    @Override
    protected String getFragmentTag() {
        // Returns no tag.
        return null;
    }

    private void bindViews(View view) {
        // These empty defaults apply only when there are no arguments at all. If the bundle exists
        // but a key is missing, getString returns null and the text view receives null.
        String guideTitle = "";
        String guideIcon = "";
        String guideContent = "";

        Bundle args = getArguments();
        if (args != null) {
            guideTitle = args.getString("guide_title");
            guideIcon = args.getString("guide_icon");
            guideContent = args.getString("guide_content");
        }

        TextView guideTitleTV = view.findViewById(R.id.tv_guide_title);
        guideTitleTV.setText(guideTitle);

        SimpleDraweeView guideIconSDV = view.findViewById(R.id.guide_imageview);
        GenericDraweeHierarchy genericDraweeHierarchy = guideIconSDV.getHierarchy();
        // The centre-crop scale type is set even when no image URL is given.
        genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Loads the image only for a non-empty URL. A null or empty URL leaves the image view
        // without an image.
        if (! TextUtils.isEmpty(guideIcon)) {
            guideIconSDV.setImageURI(Uri.parse(guideIcon));
        }

        TextView guideContentTV = view.findViewById(R.id.tv_guide_content);
        guideContentTV.setText(guideContent);
    }
}
