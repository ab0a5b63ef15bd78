// Stand-in for ARouter's @Route (arouter-annotation 1.0.6): only what this app calls.
// Kept at run time, so the stand-in ARouter can read the path off each activity the manifest declares.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** The path callers pass to ARouter.build(path). */
    String path();
}
