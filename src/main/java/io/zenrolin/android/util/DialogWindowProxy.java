/*
 * Swaps the window manager stored in an AlertDialog's mWindowManager field for a dynamic proxy of
 * the WindowManager interface, whose calls go to a DialogWindowProxyHandler built from the old
 * field value and the context's window service. If the field cannot be found or read, the error is
 * logged under "DialogUtils" and the dialog keeps its original window manager.
 */
package io.zenrolin.android.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class DialogWindowProxy {
    public static void replaceWindowManager(AlertDialog alertDialog) {
        try {
            Class<?> windowClass = ReflectionUtils.findClassByName(alertDialog.getClass(),
                    Dialog.class.getName());

            // getDeclaredField only sees fields declared by that exact class and not inherited
            // ones, so the lookup uses the class that findClassByName returns for Dialog's name.
            Field field = windowClass.getDeclaredField("mWindowManager");
            // Lets get and set work on the field even though it is not public.
            field.setAccessible(true);

            WindowManager windowManager = (WindowManager) field.get(alertDialog);
            WindowManager typedWindowManager = (WindowManager) alertDialog.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            DialogWindowProxyHandler managerHandler = new DialogWindowProxyHandler(windowManager,
                    typedWindowManager);
            // The proxy implements only WindowManager and is defined in the system class loader.
            WindowManager managerReplacement = (WindowManager) Proxy
                    .newProxyInstance(ClassLoader.getSystemClassLoader(),
                            new Class<?>[] {WindowManager.class}, managerHandler);
            field.set(alertDialog, managerReplacement);
        } catch (NoSuchFieldException ex) {
            Logger.logError("DialogUtils", ex);
        } catch (IllegalAccessException ex) {
            Logger.logError("DialogUtils", ex);
        }
    }
}
