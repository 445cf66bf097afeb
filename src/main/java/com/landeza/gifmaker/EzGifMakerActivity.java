package com.landeza.gifmaker;

public class EzGifMakerActivity extends com.landeza.gifmaker.core.BaseActivity {}
