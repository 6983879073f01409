package com.renroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IInterface;

import com.renroria.middleware.model.HHTTime;
import com.renroria.sdk.system.HHTSystemManager;
import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;
import com.renroria.support.ISystemNotifyListener;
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
import com.renroria.support.model.SourceVGA;
import com.renroria.support.model.SourceValue;
import com.renroria.support.panel.OEMPanel;
import com.renroria.support.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import panelstub.PanelSettingsService;

/**
 * The panel library against the settings service stand-in, registered where the panel registers
 * its service, under the library's own application. The stand-in lives for the whole process, as
 * the library's singletons do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTApplication.class)
public class PanelLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installService() {
        // This runs before every test, so a test that swaps in a failing service does not affect
        // later tests.
        ShadowServiceManager.addBinderService(APIManager.SERVICE_NAME, IRSSetting.class,
                PanelSettingsService.get());
    }

    private static HHTTime time(int hour, int minute) {
        HHTTime time = new HHTTime();
        time.hour = hour;
        time.minute = minute;
        return time;
    }

    @Test
    public void powerScheduleIsSetAndReadBack() {
        OEMPanel panel = new OEMPanel();
        panel.setAutoPowerOnTime(context, time(7, 30));
        panel.setAutoPowerOffTime(context, time(19, 45));
        panel.setAutoPowerOnTimeEnable(context, true);
        panel.setAutoPowerOffTimeEnable(context, false);

        assertEquals(7, panel.getAutoPowerOnTime(context).hour);
        // Reading back through a second API shows that both reach the same stored schedule.
        assertEquals(45, new HHTSystemManager(context).getAutoPowerOffTime().minute);
        assertTrue(panel.getAutoPowerOnTimeEnable(context));
        assertFalse(panel.getAutoPowerOffTimeEnable(context));
    }

    @Test
    public void repeatDaysBecomeOneCopyPerWeekday() {
        HHTTime on = time(8, 0);
        // The template's weekday must not carry over. Each copy takes the index of a true entry
        // instead: flags 1 and 3 give weekdays 1 and 3.
        on.weekDay = 6;
        new HHTSystemManager(context).setAutoPowerOnTime(on, new boolean[]{false, true, false, true});

        List<HHTTime> times = new RSSettingManager().getPowerOnTime();
        assertEquals(2, times.size());
        assertEquals(1, times.get(0).weekDay);
        assertEquals(3, times.get(1).weekDay);
        assertEquals(8, times.get(1).hour);
        // The copies are distinct objects and the caller's time keeps weekday 6, so the template
        // is not mutated.
        assertNotSame(times.get(0), times.get(1));
        assertEquals(6, on.weekDay);
    }

    @Test
    public void startedSourceIsCurrentAndCalledBack() {
        List<Integer> ordinals = new ArrayList<>();
        SourceManager sources = new SourceManager();
        sources.registerSourceBroadcast(context, new SourceManager.OnSourceCallback() {
            @Override
            public void onSourceChanged(int ordinal, boolean autoPlay) {
                // autoPlay false would record -1, so the expected list also proves that autoPlay
                // was true.
                ordinals.add(autoPlay ? ordinal : -1);
            }

            @Override
            public void onSourceDone() {
            }

            @Override
            public void onX10DBoxChanged(int port) {
            }
        });

        new OEMPanel().startSource(context, new SourceHDMI1());
        // Unregistering before the asserts shows the callback had already arrived, and anything
        // later is not counted.
        sources.unregisterSourceCallback(context);

        assertEquals(List.of(SourceValue.HDMI1_ORDINAL), ordinals);
        assertEquals(SourceValue.HDMI1_ORDINAL, sources.getCurrentTvInputSource());
        assertTrue(new OEMPanel().isSourceWithSignal(new SourceHDMI1()));
        // VGA was never started, so it must report no signal.
        assertFalse(sources.isSourceWithSignal(new SourceVGA()));
        assertTrue(sources.startBootSource(new SourceHDMI1()));
        assertEquals(SourceValue.HDMI1_ORDINAL, sources.getStartBootSource().getOrdinal());
    }

    @Test
    public void volumeAndMuteAreSetAndReadBack() throws Exception {
        AudioManager audio = new AudioManager();
        assertTrue(audio.setVolume(35));
        assertTrue(audio.setMuteStatus(true));

        assertEquals(35, audio.getVolume());
        assertTrue(audio.getMuteStatue());
    }

    @Test
    public void pictureModeAndImageSettingsAreSetAndReadBack() {
        PictureModeManager.getInstance().setPictureMode(SourceManager.PICTURE_MODE_CUSTOM);
        ImageSettingsManager image = new RSSettingManager().getImageSettings();
        assertTrue(image.setBacklight(80));
        image.setPictureContrast(55);
        image.setPictureHue(40);

        assertEquals(SourceManager.PICTURE_MODE_CUSTOM, PictureModeManager.getInstance().getPictureMode());
        assertEquals(80, image.getBacklight());
        assertEquals(55, image.getPictureContrast());
        assertEquals(40, image.getPictureHue());
    }

    @Test
    public void settingDaoAndBroadcastSenderReachTheService() {
        SettingDAO.setNewInputSourceEnable(context, 1);
        SettingDAO.setFavoriteSourceFlag(context, "HDMI1");
        // Power off is expected to put the panel in sleep mode, and the power on at the end clears
        // it.
        BroadcastSender.sendTOPowerOff(context);

        assertEquals(1, SettingDAO.getNewInputSourceEnable(context));
        assertEquals("HDMI1", SettingDAO.getFavoriteSourceFlag(context));
        SettingDAO.setBlueFilterEnable(context, 1);
        SettingDAO.setBlueFilterLevel(context, 6);
        assertEquals(6, SettingDAO.getBlueFilterLevel(context));
        assertEquals(1, SettingDAO.getBlueFilterEnable(context));
        assertTrue(new RSSettingManager().isSleepMode());

        BroadcastSender.sendTOPowerOn(context);
        assertFalse(new RSSettingManager().isSleepMode());
    }

    @Test
    public void onlyOneEnablesASettingDaoFlag() {
        // Pairs of (value written, flag read back). Only 1 reads back as enabled, while 2, -1 and
        // 0 all read as 0.
        int[][] valueToFlag = {{1, 1}, {2, 0}, {-1, 0}, {0, 0}};
        for (int[] pair : valueToFlag) {
            // Writing the opposite flag first means a stale value cannot pass the check.
            SettingDAO.setBlueFilterEnable(context, 1 - pair[1]);
            SettingDAO.setBlueFilterEnable(context, pair[0]);
            assertEquals("value " + pair[0], pair[1], SettingDAO.getBlueFilterEnable(context));
        }
    }

    @Test
    public void sleepAndPictureListenersAreCalledBack() {
        List<String> events = new ArrayList<>();
        RSSettingManager settings = new RSSettingManager();
        ISleepWakeupListener sleep = new ISleepWakeupListener() {
            @Override
            public void onSleep() {
                events.add("sleep");
            }

            @Override
            public void onWakeup() {
                events.add("wakeup");
            }
        };
        settings.registerSleepWakeupStateListener(sleep);
        settings.registerPictureListener(() -> events.add("picture"));
        assertTrue(new HHTSystemManager(context).registerNotifyListener(new ISystemNotifyListener.Default() {
            @Override
            public void onSleepWakeupStateCallBack(int state) {
                events.add("state " + state);
            }
        }));

        BroadcastSender.sendTOPowerOff(context);
        BroadcastSender.sendTOPowerOn(context);
        settings.getPictureMode().setPictureMode(SourceManager.PICTURE_MODE_SOFT);
        settings.unregisterSleepWakeupStateListener(sleep);
        BroadcastSender.sendTOPowerOff(context);

        // The order shows that the sleep listener fires before the notify listener on each change.
        // After unregistering, only the notify listener hears the last power off.
        assertEquals(List.of("sleep", "state 1", "wakeup", "state 0", "picture", "state 1"), events);
    }

    @Test
    public void dataUtilKeepsGlobalAndSystemValues() {
        DataUtil data = DataUtil.getInstance(context);
        assertTrue(data.putGlobalData("panel_test_global", "on"));
        assertTrue(data.putSystemData("panel_test_level", 42));
        assertTrue(data.putSystemData("panel_test_flag", true));

        assertEquals("on", data.getGlobalData("panel_test_global", "off"));
        assertEquals(42, data.getSystemData("panel_test_level", 0));
        assertEquals(true, data.getSystemDataWithType("panel_test_flag", false));
        // An unset key returns the caller's default, here 7.
        assertEquals(7L, data.getSystemData("panel_test_unset", 7L));
    }

    @Test
    public void documentedDefaultsComeBackWhenTheServiceThrows() throws Exception {
        // This replaces the service for this test only, because installService registers the
        // working one again before the next test.
        ShadowServiceManager.addBinderService(APIManager.SERVICE_NAME, IRSSetting.class,
                (IRSSetting) failing(IRSSetting.class));

        // Each call must absorb the dead-binder error and return its fallback: -1, an empty
        // string, null or false.
        assertEquals(-1, new AudioManager().getVolume());
        assertEquals(-1, new ImageSettingsManager().getBacklightMode());
        assertEquals(-1, new RSSettingManager().getCurrentUserID());
        assertEquals("", new RSSettingManager().getAdminModePass());
        assertNull(new SourceManager().getDeviceSerialNumber());
        assertFalse(new HHTSystemManager(context).setPassKey("1234"));
    }

    /** A service whose every call fails as a dead binder does; its sub-interfaces fail alike. */
    private static Object failing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Getters that return another service interface get a failing proxy too. The error
            // then reaches calls made through sub-managers instead of stopping at the getter.
            if (IInterface.class.isAssignableFrom(method.getReturnType())) {
                return failing(method.getReturnType());
            }
            // The interface methods declare RemoteException, so this is thrown unwrapped. An
            // undeclared checked exception would arrive as UndeclaredThrowableException.
            throw new DeadObjectException();
        });
    }
}
