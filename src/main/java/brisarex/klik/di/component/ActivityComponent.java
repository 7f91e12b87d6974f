/*
 * Declares the injector for four activity screens on top of AppComponent: it both depends on and
 * extends it, so building one needs an AppComponent and it re-exposes all of its bindings.
 */
package brisarex.klik.di.component;

import dagger.Component;

import brisarex.klik.di.scope.ActivityScope;
import brisarex.klik.ui.activity.EditMyProfileActivity;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.ProfileActivity;
import brisarex.klik.ui.activity.WelcomeActivity;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface ActivityComponent extends AppComponent {

    void inject(ProfileActivity profileActivity);

    void inject(EditMyProfileActivity editMyProfileActivity);

    void inject(HomeActivity homeActivity);

    void inject(WelcomeActivity welcomeActivity);

}
