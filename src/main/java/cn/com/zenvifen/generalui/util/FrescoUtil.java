package cn.com.zenvifen.generalui.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;
import com.facebook.soloader.SoLoader;

/**
 * Sets up Fresco once for the whole app.
 */
public class FrescoUtil {

    public static void initFresco(Context context) {
        if (nativeCodeLoads(context)) {
            Fresco.initialize(context);
        } else {
            // Fresco's native libraries can't be loaded here (e.g. on a JVM host): its Java-only
            // pipeline, with Java memory chunks and no native code.
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(context, config, null, false);
        }
    }

    /**
     * Fresco itself loads its native code only when the first image arrives, so a missing library
     * is found out here instead.
     */
    private static boolean nativeCodeLoads(Context context) {
        try {
            SoLoader.init(context, 0);
            ImagePipelineNativeLoader.load();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
