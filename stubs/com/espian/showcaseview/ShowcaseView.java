// Replacement for the ShowcaseView library's class (not served on Maven Central): StudyScreen only declares a field of this type.
package com.espian.showcaseview;

/**
 * Empty, unlike the library's ShowcaseView, a layout that draws an overlay.
 */
public class ShowcaseView {
}
