/*
 * Routes calls made through a WindowManager dynamic proxy. addView is redirected to the dialog
 * window manager with the window type forced to TYPE_PHONE. Every other method is invoked
 * reflectively on the wrapped window manager with the same arguments.
 */
package io.zenrolin.android.util;

import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DialogWindowProxyHandler implements InvocationHandler {

    private final WindowManager windowManager;
    private final WindowManager dialogWindowManager;

    public DialogWindowProxyHandler(WindowManager windowManager, WindowManager dialogWindowManager) {
        this.windowManager = windowManager;
        this.dialogWindowManager = dialogWindowManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if(method.getName().equals("addView"))
        {
            // args[0] is the view and args[1] its LayoutParams, matching addView(View,
            // LayoutParams); the params object is changed in place.
            WindowManager.LayoutParams params = ((WindowManager.LayoutParams) args[1]);
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            dialogWindowManager.addView((View) args[0], params);
            // addView returns void, so the proxy caller discards this value.
            return false;
        }
        else
        {
            return method.invoke(windowManager, args);
        }
    }

}
