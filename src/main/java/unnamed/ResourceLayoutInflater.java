/*
 * A LayoutInflater that hands views made by its prefix lookup and by its factories, together with
 * their XML attributes, to ViewTransformerManager.transform. Factories set on it, and those
 * already present on a new non-clone inflater, are wrapped so their results are transformed; on
 * the first inflate it also installs, by reflection, a private factory built from a context that
 * implements Factory2. Clones from cloneInContext share the transformer manager and skip
 * re-wrapping factories.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.dynamic.resource.ViewTransformerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

class ResourceLayoutInflater extends LayoutInflater {
    /**
     * Tried in order for tag names without a package, e.g. TextView becomes
     * android.widget.TextView; android.view. is left to super.onCreateView.
     */
    private static final String[] classPrefixes = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };
    private ViewTransformerManager transformerManager;
    /**
     * Per instance, so each clone installs the private factory again on its own first inflate.
     */
    private boolean privateFactoryInstalled = false;
    /**
     * Reflective handle to LayoutInflater's mConstructorArgs, looked up on first need and then
     * reused.
     */
    private Field constructorArgsField = null;

    protected ResourceLayoutInflater(LayoutInflater original, Context originalContext, ViewTransformerManager transformerManager, boolean cloned) {
        super(original, originalContext);
        this.transformerManager = transformerManager;
        // Clones skip this because factories copied from a ResourceLayoutInflater are already
        // wrappers.
        if (!cloned) {
            wrapExistingFactories();
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context context) {
        return new ResourceLayoutInflater(this, context, transformerManager, true);
    }

    private void wrapExistingFactories() {
        // Setting the current factory again routes it through the overrides below, which wrap it.
        if (getFactory2() != null) {
            setFactory2(getFactory2());
        }

        if (getFactory() != null) {
            setFactory(getFactory());
        }
    }

    @Override
    public void setFactory(LayoutInflater.Factory factory) {
        // An already wrapped factory is passed through, so no factory is wrapped twice.
        if (factory instanceof FactoryWrapper) {
            super.setFactory(factory);
        } else {
            super.setFactory(new FactoryWrapper(factory));
        }
    }

    @Override
    public void setFactory2(LayoutInflater.Factory2 factory) {
        if (factory instanceof Factory2Wrapper) {
            super.setFactory2(factory);
        } else {
            super.setFactory2(new Factory2Wrapper(factory));
        }
    }

    private void installPrivateFactory() {
        if (privateFactoryInstalled) {
            return;
        }

        // A context that is not a Factory2 gets no private factory, but the flag is still set so
        // this check runs once.
        if (!(getContext() instanceof LayoutInflater.Factory2)) {
            privateFactoryInstalled = true;
            return;
        }

        // setPrivateFactory is looked up by name; if it is not found nothing is installed and the
        // flag still stops further attempts.
        Method setPrivateFactoryMethod = ReflectionUtil.findMethod(LayoutInflater.class, "setPrivateFactory");
        if (setPrivateFactoryMethod != null) {
            ReflectionUtil.invokeMethod(this, setPrivateFactoryMethod, new PrivateFactoryWrapper((LayoutInflater.Factory2) getContext()));
        }

        privateFactoryInstalled = true;
    }

    @Override
    public View inflate(XmlPullParser parser, @Nullable ViewGroup root, boolean attachToRoot) {
        // Installed here, lazily, rather than in the constructor; inflating from a layout id also
        // ends in this overload.
        installPrivateFactory();
        return super.inflate(parser, root, attachToRoot);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Each prefix that names no class throws ClassNotFoundException and the next is tried;
        // e.g. WebView fails under android.widget. and succeeds under android.webkit.
        for (String prefix : classPrefixes) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return transformView(view, attrs);
                }
            } catch (ClassNotFoundException ignored) {
            }
        }

        // The view from this fallback is returned without passing through the transformer.
        return super.onCreateView(name, attrs);
    }

    private View transformView(View view, AttributeSet attrs) {
        return transformerManager.transform(view, attrs);
    }

    // Creates a fully qualified custom view with the given context by temporarily swapping mConstructorArgs[0]
    private View createViewWithContext(View parent, View view, String tag, Context context, AttributeSet attrs) {
        // Acts only when the delegate made no view and the tag is fully qualified, e.g.
        // com.example.ChartView; short framework names are left alone.
        if (view == null && tag.indexOf('.') > -1) {
            if (constructorArgsField == null) {
                constructorArgsField = ReflectionUtil.getField(LayoutInflater.class, "mConstructorArgs");
            }

            Object[] constructorArgs = (Object[]) ReflectionUtil.getFieldValue(constructorArgsField, this);
            // Slot 0 is the context handed to the view constructor; it is swapped to the factory's
            // context for this one creation.
            Object originalViewContext = constructorArgs[0];
            constructorArgs[0] = context;
            ReflectionUtil.setFieldValue(constructorArgsField, this, constructorArgs);

            try {
                view = createView(tag, null, attrs);
            } catch (ClassNotFoundException ignored) {
            } finally {
                // Restored in finally so later inflations see the original context even when
                // createView throws.
                constructorArgs[0] = originalViewContext;
                ReflectionUtil.setFieldValue(constructorArgsField, this, constructorArgs);
            }
        }

        return view;
    }

    /**
     * The delegate's result, even null, is always handed to the transformer.
     */
    class FactoryWrapper implements LayoutInflater.Factory {
        private LayoutInflater.Factory delegate;

        FactoryWrapper(LayoutInflater.Factory factory) {
            this.delegate = factory;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(name, context, attrs);
            return transformView(view, attrs);
        }
    }

    class Factory2Wrapper implements LayoutInflater.Factory2 {
        private LayoutInflater.Factory2 delegate;

        Factory2Wrapper(LayoutInflater.Factory2 factory) {
            this.delegate = factory;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(parent, name, context, attrs);
            view = transformView(view, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(name, context, attrs);
            view = transformView(view, attrs);
            return view;
        }
    }

    /**
     * Wraps the context's own Factory2 as the private factory: delegate first, then the
     * context-swapping creation of qualified custom views, then the transformer.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class PrivateFactoryWrapper implements LayoutInflater.Factory2 {
        private LayoutInflater.Factory2 delegate;

        public PrivateFactoryWrapper(LayoutInflater.Factory2 factory) {
            this.delegate = factory;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(parent, name, context, attrs);
            view = createViewWithContext(parent, view, name, context, attrs);
            view = transformView(view, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(name, context, attrs);
            view = createViewWithContext(null, view, name, context, attrs);
            view = transformView(view, attrs);
            return view;
        }
    }
}
