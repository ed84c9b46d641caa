/*
 * Declares no methods; it only names the personal info model type.
 */
package com.tuya.smart.personal.base.model;

public interface IPersonalInfoModel {
}
