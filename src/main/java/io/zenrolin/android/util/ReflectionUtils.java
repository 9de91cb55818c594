package io.zenrolin.android.util;

public class ReflectionUtils {

    /**
     * Walks up from clazz through its superclasses and returns the first one named className, or
     * null when none is.
     */
    public static Class<?> findClassByName(Class<?> clazz, String className) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            if (current.getName().equals(className)) {
                return current;
            }
        }
        return null;
    }
}
