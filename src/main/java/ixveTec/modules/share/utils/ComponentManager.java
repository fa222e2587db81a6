package ixveTec.modules.share.utils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * Components by name; a later register under the same name replaces the earlier one.
 */
public final class ComponentManager {

    private static Map<String, Component> components = new HashMap<String, Component>();

    private ComponentManager() {
    }

    public static void register(Component component, String name) {
        components.put(name, component);
    }

    public static Component find(String name) {
        return components.get(name);
    }
}
