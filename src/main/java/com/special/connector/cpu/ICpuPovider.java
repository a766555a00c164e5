/*
 * ARouter provider contract for starting CPU cooling, tagged with the caller's entry source.
 */
package com.special.connector.cpu;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICpuPovider extends IProvider {
    void startCooling(Context context, int from);
}
