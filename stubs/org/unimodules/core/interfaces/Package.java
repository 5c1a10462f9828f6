// Stand-in for Expo's unimodule Package interface; nothing in the project calls its members.
package org.unimodules.core.interfaces;

public interface Package {
}
