package com.tuya.smart.uispecs.component.dialog;

/**
 * A dialog's two buttons; each answers whether the dialog closes.
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
