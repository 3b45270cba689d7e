package com.sh.mwchannel;

public final class R {
  private R() {
  }
}
