/*
 * Enum singleton that creates service objects from a class name, runs their onCreate(Context), and
 * registers them with ExternalServiceProvider under an interface name; getExtServiceByInterface
 * looks them up by that name.
 */
package com.dranolia.mobile.lib.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dranolia.mobile.lib.jsbridge.service.ExternalServiceProvider;
import com.dranolia.mobile.lib.jsbridge.service.ServiceDescription;

import java.lang.reflect.Method;

public enum JsBridgeServerManager {

    INSTANCE;
    private String TAG = JsBridgeServerManager.class.getSimpleName();

    public void addService(Context context, ServiceDescription description) {

        if (description != null &&
                !TextUtils.isEmpty(description.getClassName()) &&
                !TextUtils.isEmpty(description.getInterfaceClass())) {


            try {
                Class<?> aClass = Class.forName(description.getClassName());

                if (aClass != null) {

                    Object instance = aClass.newInstance();
                    // getDeclaredMethod finds only an onCreate declared on that class itself, not
                    // an inherited one; setAccessible lets a private one run.
                    Method declaredMethod = aClass.getDeclaredMethod("onCreate", Context.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(instance,context);
                    // Registration happens only after onCreate returns; any exception, such as a
                    // missing class, constructor or method, is logged and nothing is registered.
                    ExternalServiceProvider.getInstance().setProvider(description.getInterfaceClass(), instance);
                }
            } catch (Exception e) {
                Log.e(TAG, ""+e);
            }

        }


    }

    public <T> T getExtServiceByInterface(String interfaceName) {
        // A null or empty name returns null without querying the provider.
        if (TextUtils.isEmpty(interfaceName)) {
            return null;
        }
        return ExternalServiceProvider.getInstance().getProvider(interfaceName);
    }


}
