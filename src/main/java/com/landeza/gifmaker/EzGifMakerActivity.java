package com.landeza.gifmaker;

import com.landeza.gifmaker.core.BaseActivity;

public class EzGifMakerActivity extends BaseActivity {
}
