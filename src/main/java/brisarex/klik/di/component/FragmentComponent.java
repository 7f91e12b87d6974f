/*
 * Declares a fragment-scoped component on top of AppComponent that re-exposes its bindings and
 * adds injection for two fragments.
 */
package brisarex.klik.di.component;

import dagger.Component;

import brisarex.klik.di.scope.FragmentScope;
import brisarex.klik.ui.fragment.MelonFragment;
import brisarex.klik.ui.fragment.MyProfileFragment;

@FragmentScope
@Component(dependencies = AppComponent.class)
public interface FragmentComponent extends AppComponent {
  void inject(MelonFragment fragment);
  void inject(MyProfileFragment fragment);
}
