package com.dralatia.unitygoogledriveandroid;

public final class R {
}
