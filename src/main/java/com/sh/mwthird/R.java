package com.sh.mwthird;

public final class R {
    private R() {
    }
}
