package brisarex.klik.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brisarex.klik.R;
import brisarex.klik.controller.MainController;
import brisarex.klik.event.MessageEvent;
import brisarex.klik.event.MessageNotifierEvent;
import brisarex.klik.event.SeenMessageEvent;
import brisarex.klik.model.User;
import brisarex.klik.net.Resource;
import brisarex.klik.service.KlikService;
import brisarex.klik.ui.fragment.AboutMeTipFragment;
import brisarex.klik.ui.fragment.Conversations2Fragment;
import brisarex.klik.ui.fragment.MelonFragment;
import brisarex.klik.ui.fragment.MyProfileFragment;
import brisarex.klik.ui.fragment.SelfieFragment;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.vo.Conversation;

/**
 * Home screen with three tabs (profile, discovery, conversations). Each tab swaps its own fragment
 * into fragment_container, and the fragment callbacks implemented here are routed to the discovery
 * fragment or the profile tab.
 */
public class HomeActivity extends GoogleApiClientActivity implements Common,
SelfieFragment.OnNameUpdateCallback, SelfieFragment.OnUserLikeCallback,
AboutMeTipFragment.OnEditDescriptionCallback, Resource {

  /**
   * These positions must match the order in which initTabs adds the tabs, because the listener and
   * the select methods look tabs up by index.
   */
  private static final int TAB_PROFILE = 0;
  private static final int TAB_DISCOVERY = 1;
  private static final int TAB_CONVERSATIONS = 2;
  /** MyProfileFragment asks for the camera through this activity with this request code. */
  private static final int REQUEST_CAMERA_PERMISSION = 1;

  private MainController mController;

  private TabLayout mTabLayout;
  private TabLayout.Tab mProfileTab;
  private TabLayout.Tab mDiscoveryTab;
  private TabLayout.Tab mConversationTab;

  private ImageView mConvoBubble;
  private View mUnreadBadge;
  private boolean mHasUnreadMessage = false;

  @Inject
  transient MixpanelAPI mMixpanelAPI;
  @Inject
  transient Tracker mAnalyticsTracker;

  @Override
  public int getLayoutResourceId() {
    return R.layout.activity_home;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // This runs before super.onCreate. When no user is stored it opens WelcomeActivity and calls
    // finish(), and onCreate stops once the component is injected (onDestroy flushes through it).
    checkHasUser();

    super.onCreate(savedInstanceState);

    mController = new MainController(getComponent());

    // mMixpanelAPI is only set by inject(this), so the track call below has to stay after this
    // line.
    getComponent().inject(this);
    if (isFinishing()) {
      return;
    }

    initTabs();

    startService(new Intent(this, KlikService.class));

    mMixpanelAPI.track("App Launched");
  }

  @Override
  protected void onResume() {
    super.onResume();

    // This is checked on every resume as well, so the screen closes once the stored user is gone.
    if (!AppUtils.hasUser(this)) {
      finish();
    }
   }

  @Override
  protected void onStart() {
    super.onStart();

    // Registering in onStart and unregistering in onStop keeps the pair balanced. Events only
    // arrive while the activity is started, and EventBus rejects a second registration of the same
    // subscriber.
    EventBus.getDefault().register(this);

    // This call can only show the badge. Hiding it is left to SeenMessageEvent.
    checkUnreadMessages(mController.getCachedConversations());
  }

  @Override
  protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    mMixpanelAPI.flush();

    super.onDestroy();
  }

  @Override
  public void onNameUpdate(final String name) {
    // The tag must match the one used in selectDiscoveryTab. The lookup is null while another
    // tab's fragment is showing, and then the update is skipped.
    MelonFragment melon = (MelonFragment) getSupportFragmentManager()
        .findFragmentByTag("fragment:discovery");
    if (melon != null) {
      melon.updateName(name);
    }
  }

  @Override
  public void onUserLike() {
    MelonFragment melon = (MelonFragment) getSupportFragmentManager()
        .findFragmentByTag("fragment:discovery");
    if (melon != null) {
      melon.updateLike();
    }
  }

  @Override
  public void onEditDescription() {
    selectProfileTab();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
      @NonNull final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // On a grant the profile tab's camera opens at once, without a second tap.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED
        && fragment instanceof MyProfileFragment) {
      ((MyProfileFragment) fragment).launch();
    }
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    // Leaving the screen posts true, while any touch (onUserInteraction) posts false.
    EventBus.getDefault().post(new MessageNotifierEvent(true));
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    EventBus.getDefault().post(new MessageNotifierEvent(false));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    EventBus.getDefault().post(new MessageNotifierEvent(true));

    finish();
  }

  private void initTabs() {
    mTabLayout = (TabLayout) findViewById(R.id.tab_layout);

    // Tabs are added in the order profile, discovery, conversations so their positions equal the
    // TAB_ constants.
    mProfileTab = mTabLayout.newTab();
    mTabLayout.addTab(mProfileTab.setIcon(R.drawable.tab_profile_normal));

    mDiscoveryTab = mTabLayout.newTab();
    mTabLayout.addTab(mDiscoveryTab.setIcon(R.drawable.tab_discovery_normal));

    mConversationTab = mTabLayout.newTab();
    mTabLayout.addTab(mConversationTab);
    // The conversation tab uses a custom view. Its selected state is shown through mConvoBubble
    // and its unread state through mUnreadBadge, not through setIcon.
    mConversationTab.setCustomView(R.layout.tab_conversation);

    View conversationTabView = mConversationTab.getCustomView();
    if (conversationTabView != null) {
      mConvoBubble = (ImageView) conversationTabView.findViewById(R.id.view_conversation);
      mUnreadBadge = conversationTabView.findViewById(R.id.view_badge);
    }
    // start on the discovery tab
    selectDiscoveryTab();

    // check if tab is clicked
    mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(final TabLayout.Tab tab) {
        // Each select method calls select() on the tab that is already selected. TabLayout reports
        // that as a reselect, which does nothing here, so the handlers do not loop.
        switch (tab.getPosition()) {
          case TAB_PROFILE:
            selectProfileTab();
            break;
          case TAB_DISCOVERY:
            selectDiscoveryTab();
            break;
          case TAB_CONVERSATIONS:
            selectConversationsTab();
            break;
          default:
        }
      }

      @Override
      public void onTabUnselected(final TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(final TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Each select method resets all three tab icons to one selected and two normal, then replaces
   * the fragment. The profile fragment is built from the user currently stored in AppUtils.
   */
  private void selectProfileTab() {
    mProfileTab = mTabLayout.getTabAt(TAB_PROFILE);
    if (mProfileTab != null) {
      mProfileTab.select();

      mProfileTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_profile_selected, null));
      mDiscoveryTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_discovery_normal, null));
      mConvoBubble.setImageDrawable(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_chat_normal, null));

      User user = AppUtils.getUser(this);
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, MyProfileFragment.newInstance(user))
          .commit();
    }
  }

  private void selectDiscoveryTab() {
    mDiscoveryTab = mTabLayout.getTabAt(TAB_DISCOVERY);
    if (mDiscoveryTab != null) {
      mDiscoveryTab.select();

      mProfileTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_profile_normal, null));
      mDiscoveryTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_discovery_selected2, null));
      mConvoBubble.setImageDrawable(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_chat_normal, null));

      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, MelonFragment.newInstance(), "fragment:discovery")
          .commit();
    }
  }

  private void selectConversationsTab() {
    mConversationTab = mTabLayout.getTabAt(TAB_CONVERSATIONS);
    if (mConversationTab != null) {
      mConversationTab.select();

      mProfileTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_profile_normal, null));
      mDiscoveryTab.setIcon(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_discovery_normal, null));
      mConvoBubble.setImageDrawable(
          ResourcesCompat.getDrawable(getResources(), R.drawable.tab_chat_selected, null));

      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, Conversations2Fragment.newInstance())
          .commit();
    }
  }

  private void setConversationTabNormal(final boolean hasUnread) {
    mConvoBubble.setImageDrawable(
        ResourcesCompat.getDrawable(getResources(), R.drawable.tab_chat_normal, null));
    mUnreadBadge.setVisibility(hasUnread ? View.VISIBLE : View.INVISIBLE);
  }

  private void setConversationTabSelected(final boolean hasUnread) {
    mConvoBubble.setImageDrawable(
        ResourcesCompat.getDrawable(getResources(), R.drawable.tab_chat_selected, null));
    mUnreadBadge.setVisibility(hasUnread ? View.VISIBLE : View.INVISIBLE);
  }

  private void checkHasUser() {
    if(!AppUtils.hasUser(this)) {
      Intent intent = new Intent(this, WelcomeActivity.class);
      startActivity(intent);

      finish();
    }
  }

  /**
   * The loop stops at the first unseen conversation. An empty list, or one where every
   * conversation is seen, leaves the badge as it is.
   */
  private void checkUnreadMessages(final List<Conversation> conversationList) {
    for (int i = 0; i < conversationList.size(); i++) {
      if (!conversationList.get(i).isSeen()) {

        mHasUnreadMessage = true;
        mUnreadBadge.setVisibility(View.VISIBLE);

        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final SeenMessageEvent e) {
    mHasUnreadMessage = e.hasUnseen();
    // INVISIBLE keeps the badge's layout space, so the tab view does not shift.
    mUnreadBadge.setVisibility(e.hasUnseen() ? View.VISIBLE : View.INVISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final MessageEvent e) {
    // The current tab decides which of the two handlers gets the message flag.
    if (mTabLayout.getSelectedTabPosition() == TAB_CONVERSATIONS) {
      setConversationTabSelected(e.hasMessage());
    } else {
      setConversationTabNormal(e.hasMessage());
    }
  }
}
