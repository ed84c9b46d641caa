/*
 * Shows a full-screen guide dialog that cannot be cancelled and pages through GuideItems, each
 * holding text and an optional image URL. The builder collects the items and a dismiss listener.
 * The constructor copies the items, then inflates the layout, attaches the pager adapter, creates
 * one step indicator per item and wires the listeners. currentIndex is the shared state: the
 * page-change listener first asks the adapter to stop the previous page's GIF and start the
 * current one, then stores the new index and repaints the indicators and the action button. The
 * action button moves forward one page, and on the last page it dismisses the dialog.
 */
package com.tuya.smart.scene.ui.widget.guidewindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BasePagerAdapter;
import unnamed.ObjectPair;

public class GuideLayerDialog extends Dialog {

    /**
     * A fixed-length copy that sets the page count, the indicator count and which page is last.
     */
    private final GuideItem[] items;

    private ImageView actionButton;

    private ScrollViewPager contentPager;

    private GuidePagerAdapter pagerAdapter;

    private LinearLayout stepContainer;

    private ImageView[] stepIndicators;

    /**
     * Changed only in onPageSelected, so page moves made by code and by swipes both update it
     * through that callback.
     */
    private int currentIndex = 0;

    public static class GuideLayerDialogBuilder {

        private Context context;
        private GuideItem[] items;
        private OnDismissListener dismissListener;

        public GuideLayerDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * A null array becomes an empty one; the constructor reads items.length, so setItems has
         * to be called before build.
         */
        public GuideLayerDialogBuilder setItems(GuideItem[] items) {
            if (items == null) {
                this.items = new GuideItem[]{};
            } else {
                this.items = items;
            }
            return this;
        }

        public GuideLayerDialogBuilder setOnDismissListener(OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }

        public GuideLayerDialog build() {
            return new GuideLayerDialog(context, items, dismissListener);
        }
    }

    private GuideLayerDialog(@NonNull Context context, GuideItem[] items, OnDismissListener dismissListener) {
        super(context, R.style.UiSpec_Guide_Dialog_FullScreen_TranslucentStatus);
        // Copying the array means later writes to the caller's array do not change the pages; the
        // GuideItem objects themselves are shared.
        this.items = new GuideItem[items.length];
        System.arraycopy(items, 0, this.items, 0, items.length);
        setOnDismissListener(dismissListener);
        // Neither touches outside the dialog nor the back key close it; the user can only close it
        // with the action button on the last page.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.scene_ui_activity_guide_layer);
        // The views have to be found first, because the adapter setup uses the pager and
        // stepContainer, and the listeners use the button and the pager.
        initViews();
        setupAdapter();
        setupListeners();
    }

    private void initViews() {
        actionButton = findViewById(R.id.iv_action_button);
        contentPager = findViewById(R.id.svp_content);
        stepContainer = findViewById(R.id.ll_circle_guide);
        // Sets a 40-pixel gap between pages.
        contentPager.setPageMargin(40);
    }

    private void setupAdapter() {
        pagerAdapter = new GuidePagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        createIndicators();
    }

    private void setupListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // With one item, page 0 is the last page, so the first tap dismisses. With zero
                // items, isLastPage compares 0 with -1 and the next check 0 < -1 also fails, so a
                // tap does nothing.
                if (isLastPage()) {
                    dismiss();
                } else if (currentIndex < items.length - 1) {
                    // setCurrentItem fires onPageSelected, which is where currentIndex actually
                    // moves forward.
                    contentPager.setCurrentItem(currentIndex + 1);
                }
            }
        });

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This call must come before currentIndex is reassigned, because it needs the old
                // index to stop that page's animation.
                pagerAdapter.updateAnimationState(currentIndex, position);
                currentIndex = position;
                updateIndicators();
                updateActionButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void createIndicators() {
        // The first indicator starts checked, which matches the starting currentIndex of 0.
        stepIndicators = new ImageView[items.length];
        for (int i = 0; i < stepIndicators.length; i++) {
            ImageView indicator = new ImageView(getContext());
            // The dp_8 dimension is converted to pixels and truncated to int, while the 25x25 size
            // is given in raw pixels.
            int spacing = (int) getContext().getResources().getDimension(com.tuya.smart.scene.R.dimen.dp_8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
            lp.setMargins(spacing, 0, 0, 0);
            indicator.setLayoutParams(lp);

            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                indicator.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }
            stepIndicators[i] = indicator;
            stepContainer.addView(indicator);
        }
    }

    private void updateIndicators() {
        for (int i = 0; i < stepIndicators.length; i++) {
            // Every indicator is repainted on each change, so only the current one shows as
            // checked.
            if (currentIndex == i) {
                stepIndicators[currentIndex].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                stepIndicators[i].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }
        }
    }

    private void updateActionButton() {
        // Runs only on page changes, so until the first swipe the button keeps the background it
        // had after inflation.
        if (isLastPage()) {
            actionButton.setBackgroundResource(R.drawable.scene_ui_guide_close_icon);
        } else {
            actionButton.setBackgroundResource(R.drawable.scene_ui_guide_next_icon);
        }
    }

    private boolean isLastPage() {
        return currentIndex == items.length - 1;
    }

    class GuidePagerAdapter extends BasePagerAdapter {

        // page position -> (controller id, loaded animation)
        private Map<Integer, ObjectPair<String, Animatable>> loadedAnimations = new ConcurrentHashMap<>();

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The page is inflated without a parent and added by hand, and the same View is
            // returned so that isViewFromObject can match it.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.scene_ui_fragment_guide, null);
            container.addView(page);
            GuideItem guideItem = items[position];
            // Pages with an empty URL show only text and get no map entry, so no animation control
            // applies to them.
            if (!TextUtils.isEmpty(guideItem.getImageUrl())) {
                SimpleDraweeView imageView = page.findViewById(R.id.sdv_guide_icon);
                ControllerListener listener = new BaseControllerListener<Object>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // Stores the controller id with no animation yet, so that onFinalImageSet
                        // can find this page's position by id.
                        loadedAnimations.put(position, new ObjectPair<String, Animatable>(id, null));
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                        // Finds the page by controller id and stores the loaded animation. It
                        // starts the animation only when that page is already current and its URL
                        // ends in .gif, which covers a page that became current before its image
                        // finished loading.
                        for (Map.Entry<Integer, ObjectPair<String, Animatable>> entry : loadedAnimations.entrySet()) {
                            int i = entry.getKey();
                            ObjectPair<String, Animatable> current = entry.getValue();
                            if (current != null && TextUtils.equals(current.first, id)) {
                                loadedAnimations.put(i, new ObjectPair<>(id, anim));
                                if (i == currentIndex) {
                                    if (isGifItem(i)) {
                                        anim.start();
                                    }
                                }
                                // Stops at the first entry whose id matches.
                                break;
                            }
                        }
                    }
                };

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(guideItem.getImageUrl()))
                        .setControllerListener(listener)
                        .build();
                imageView.setController(controller);
            }

            TextView textView = page.findViewById(R.id.tv_guide_content);
            textView.setText(guideItem.getText());
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                View view = (View) object;
                int index = container.indexOfChild(view);
                // The view is removed only if it is still a child; its map entry is dropped too,
                // so a recreated page records a fresh controller id.
                if (index != -1) {
                    loadedAnimations.remove(position);
                    container.removeViewAt(index);
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has an empty title.
            return "";
        }

        @Override
        public int getCount() {
            return items.length;
        }

        private boolean isGifItem(int position) {
            // Decides by the URL suffix alone, case-sensitively: "a.gif" counts as a GIF, but
            // "a.GIF" does not.
            return !TextUtils.isEmpty(items[position].getImageUrl()) && items[position].getImageUrl().endsWith(".gif");
        }

        /**
         * Example: a swipe from page 0 to page 1 stops page 0's GIF and starts page 1's. Pages
         * that have no entry or whose animation has not loaded yet are skipped.
         */
        void updateAnimationState(int prev, int current) {
            ObjectPair<String, Animatable> prevPair = loadedAnimations.get(prev);
            if (isGifItem(prev) && prevPair != null && prevPair.second != null) {
                prevPair.second.stop();
            }

            ObjectPair<String, Animatable> currentPair = loadedAnimations.get(current);
            if (isGifItem(current) && currentPair != null && currentPair.second != null) {
                currentPair.second.start();
            }
        }
    }

    /**
     * Written to a Parcel as two strings, text first and then imageUrl; the Parcel constructor
     * must read them in that same order.
     */
    public static class GuideItem implements Parcelable {
        private String text;
        private String imageUrl;

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public GuideItem(String text, String imageUrl) {
            this.text = text;
            this.imageUrl = imageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.imageUrl);
        }

        protected GuideItem(Parcel in) {
            this.text = in.readString();
            this.imageUrl = in.readString();
        }

        /**
         * The Parcelable creator rebuilds items through the Parcel constructor and makes empty
         * arrays of the requested size.
         */
        public static final Parcelable.Creator<GuideItem> CREATOR = new Parcelable.Creator<GuideItem>() {
            @Override
            public GuideItem createFromParcel(Parcel source) {
                return new GuideItem(source);
            }

            @Override
            public GuideItem[] newArray(int size) {
                return new GuideItem[size];
            }
        };
    }
}
