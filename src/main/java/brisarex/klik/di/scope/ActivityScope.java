/*
 * Custom javax.inject scope annotation, retained at runtime, for marking scoped bindings and
 * components.
 */
package brisarex.klik.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
