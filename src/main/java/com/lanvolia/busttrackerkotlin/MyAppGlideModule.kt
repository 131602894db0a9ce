package com.lanvolia.busttrackerkotlin

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide uses an annotation processor to generate code that's used to interact with your
 * module
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()
