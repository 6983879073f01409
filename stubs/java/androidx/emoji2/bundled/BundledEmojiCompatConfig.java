/*
 * Stand-in for androidx.emoji2.bundled.BundledEmojiCompatConfig (emoji2-bundled is not served).
 * An EmojiCompat config whose loader reads the emoji font from the app's assets on a background
 * thread; without that font file loading fails and EmojiCompat runs without replacing emoji.
 */
package androidx.emoji2.bundled;

import android.content.Context;
import android.content.res.AssetManager;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    private static final String FONT_NAME = "NotoColorEmojiCompat.ttf";

    public BundledEmojiCompatConfig(Context context) {
        super(new AssetLoader(context.getAssets()));
    }

    private static final class AssetLoader implements EmojiCompat.MetadataRepoLoader {
        private final AssetManager assets;

        AssetLoader(AssetManager assets) {
            this.assets = assets;
        }

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
            new Thread(() -> {
                try {
                    callback.onLoaded(MetadataRepo.create(assets, FONT_NAME));
                } catch (Throwable t) {
                    callback.onFailed(t);
                }
            }, "EmojiCompatInitializer").start();
        }
    }
}
