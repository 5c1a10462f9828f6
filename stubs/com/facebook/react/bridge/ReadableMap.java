// Stand-in for React Native's ReadableMap: a map passed to JS, read back as a plain Java map.
package com.facebook.react.bridge;

import java.util.Map;

public interface ReadableMap extends Map<String, Object> {
}
