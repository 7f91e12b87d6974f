/*
 * Binder handed to bound clients; it forwards subscribe and unsubscribe to the KlikService it was
 * built with.
 */
package brisarex.klik.service.binder;

import android.os.Binder;

import brisarex.klik.service.KlikService;

public class KlikClient extends Binder {

  private KlikService mService;

  public KlikClient(KlikService service) {
    this.mService = service;
  }

  public void subscribe() {
    mService.subscribe();
  }

  public void unsubscribe() {
    mService.unsubscribe();
  }
}
