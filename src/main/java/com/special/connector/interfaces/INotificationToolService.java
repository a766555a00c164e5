/*
 * ARouter provider contract for setting up a notification tool and refreshing it.
 */
package com.special.connector.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INotificationToolService extends IProvider {
    void initialize();

    void refresh();
}
