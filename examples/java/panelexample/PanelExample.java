package panelexample;

import android.content.Context;

import com.renroria.middleware.model.HHTTime;
import com.renroria.sdk.system.HHTSystemManager;
import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;
import com.renroria.support.Lango.WOTApplication;
import com.renroria.support.broadcast.BroadcastSender;
import com.renroria.support.dao.SettingDAO;
import com.renroria.support.display.AudioManager;
import com.renroria.support.display.ImageSettingsManager;
import com.renroria.support.display.PictureModeManager;
import com.renroria.support.display.RSSettingManager;
import com.renroria.support.display.SourceManager;
import com.renroria.support.listener.ISleepWakeupListener;
import com.renroria.support.model.SourceHDMI1;
import com.renroria.support.panel.OEMPanel;
import com.renroria.support.utils.ApplicationUtils;
import com.renroria.support.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import panelstub.PanelSettingsService;

/**
 * Runs the panel library as an app on the panel would, against the settings service stand-in, and
 * prints what it reads back. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTApplication.class)
public class PanelExample {

    @Test
    public void run() throws Exception {
        // The panel registers its settings service with the service manager when it boots.
        ShadowServiceManager.addBinderService(APIManager.SERVICE_NAME, IRSSetting.class,
                PanelSettingsService.get());
        // WOTApplication.onCreate has handed the application to APIManager.init.
        Context context = ApplicationUtils.getApplication();

        OEMPanel panel = new OEMPanel();
        HHTTime on = new HHTTime();
        on.hour = 7;
        on.minute = 30;
        panel.setAutoPowerOnTime(context, on);
        panel.setAutoPowerOnTimeEnable(context, true);
        HHTTime off = new HHTTime();
        off.hour = 19;
        new HHTSystemManager(context).setAutoPowerOffTime(off,
                new boolean[]{false, true, true, true, true, true, false});
        System.out.println("power on once: " + panel.getAutoPowerOnTime(context)
                + " enabled=" + panel.getAutoPowerOnTimeEnable(context));
        System.out.println("power off weekly: " + new RSSettingManager().getPowerOffTime());

        SourceManager sources = new SourceManager();
        sources.registerSourceBroadcast(context, new SourceManager.OnSourceCallback() {
            @Override
            public void onSourceChanged(int ordinal, boolean autoPlay) {
                System.out.println("source changed: ordinal=" + ordinal + " autoPlay=" + autoPlay);
            }

            @Override
            public void onSourceDone() {
            }

            @Override
            public void onX10DBoxChanged(int port) {
            }
        });
        panel.startSource(context, new SourceHDMI1());
        System.out.println("current source: " + sources.getCurrentTvInputSource());

        AudioManager audio = new AudioManager();
        audio.setVolume(35);
        audio.setMuteStatus(true);
        System.out.println("volume: " + audio.getVolume() + " muted=" + audio.getMuteStatue());

        RSSettingManager settings = new RSSettingManager();
        settings.registerPictureListener(() -> System.out.println("picture item changed"));
        PictureModeManager.getInstance().setPictureMode(SourceManager.PICTURE_MODE_CUSTOM);
        ImageSettingsManager.getInstance().setBacklight(80);
        System.out.println("picture mode: " + PictureModeManager.getInstance().getPictureMode()
                + " backlight=" + ImageSettingsManager.getInstance().getBacklight());

        SettingDAO.setNewInputSourceEnable(context, 1);
        System.out.println("new input source: " + SettingDAO.getNewInputSourceEnable(context));

        settings.registerSleepWakeupStateListener(new ISleepWakeupListener() {
            @Override
            public void onSleep() {
                System.out.println("panel went to sleep");
            }

            @Override
            public void onWakeup() {
                System.out.println("panel woke up");
            }
        });
        BroadcastSender.sendTOPowerOff(context);
        System.out.println("sleep mode: " + settings.isSleepMode());
        BroadcastSender.sendTOPowerOn(context);

        // A null context falls back to the application kept by APIManager.init.
        DataUtil data = DataUtil.getInstance(null);
        data.putGlobalData("panel_example_global", "on");
        data.putSystemData("panel_example_level", 42);
        System.out.println("global value: " + data.getGlobalData("panel_example_global", "off")
                + " system value: " + data.getSystemData("panel_example_level", 0));
    }
}
