/*
 * Pairs an action name with its untyped action data, both read through getters.
 */
package com.tuya.smart.deviceconfig.base.bean;

public class ScanBean {
    public String actionName;
    public Object actionData;

    public String getActionName() { return actionName; }
    public Object getActionData() { return actionData; }
}
