package com.landeza.gifmaker.trim;

import com.landeza.gifmaker.core.BaseActivity;

public class VideoTrimActivity extends BaseActivity {
}
