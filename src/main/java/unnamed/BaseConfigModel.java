/*
 * Abstract base for configuration models, passing a context and handler straight to the base
 * model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public abstract class BaseConfigModel extends BaseModel {


    public BaseConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

}
