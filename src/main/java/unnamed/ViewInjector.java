package unnamed;

import android.view.View;

import java.lang.reflect.Field;

import cn.weltenor.gcmusic.utils.viewholder.Res;

/**
 * Binds the @Res fields of a fragment, activity, dialog or holder, declared in its class or any
 * of its own superclasses, to the views with those ids under root.
 */
public class ViewInjector {

    public static void inject(Object target, View root) {
        // The framework's own classes hold no @Res fields, so the walk stops there.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Res res = field.getAnnotation(Res.class);
                if (res == null) continue;
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(res.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
