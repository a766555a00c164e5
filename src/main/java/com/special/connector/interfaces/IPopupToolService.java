/*
 * ARouter provider contract with a single call that checks for a popup.
 */
package com.special.connector.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPopupToolService extends IProvider {
    void checkPopup();
}
