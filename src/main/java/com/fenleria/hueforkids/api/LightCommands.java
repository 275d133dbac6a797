package com.fenleria.hueforkids.api;

import a.b.l;

import b.c.b.d_2;
import b.c.b.f;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.fenleria.hueforkids.learning.HFKColor;
import com.fenleria.hueforkids.learning.LightState;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.util.List;

/**
 * Fire-and-forget commands for the group whose id AppPrefs stores as the target. Results are never
 * returned to the caller.
 */
public final class LightCommands {

    public static final Companion Companion = new Companion(null);

    static public final class Companion {

        private Companion() {
        }

        /**
         * The argument is ignored; the only shown caller passes null.
         */
        public Companion(d_2 busybee) {
            this();
        }

        /**
         * Switches the target group on at brightness 200. When no username is stored it does
         * nothing and reports nothing.
         */
        public final void turnOn() {

            final LightState lightState = new LightState();
            lightState.setOn(true);
            lightState.setBrightness(200);
            String lastUsername = AppPrefs.getInstance().getLastConnectedUsername();
            if (lastUsername != null) {
                String targetId = AppPrefs.getInstance().getTargetGroupId();
                f.a((Object) targetId, "LocalStorage.getInstance().targetGroupId");
                l<List<Object>> observable =
                        ApiClient.getInstance().getService()
                                .setGroupState(lastUsername, targetId, lightState);
                // The success value is discarded; only failures reach a handler.
                observable.subscribeOn(a.b.i.a_2.b())
                        .observeOn(a.b.a.b.a_2.a())
                        .subscribe(
                                TurnOnSuccess.instance,
                                TurnOnError.instance
                        );
            }
        }

        /**
         * Holds no state, so one shared instance serves every request. The type parameter is
         * unused.
         */
        static final class TurnOnSuccess<T> implements a.b.d.f<List<Object>> {
            public static final TurnOnSuccess instance = new TurnOnSuccess();

            TurnOnSuccess() {
            }

            @Override
            public final void a(List<Object> objects) {
            }
        }

        static final class TurnOnError<T> implements a.b.d.f<Throwable> {
            public static final TurnOnError instance = new TurnOnError();

            TurnOnError() {
            }

            @Override
            public final void a(Throwable throwable) {
                e.a.a_2.a(throwable);
            }
        }

        /**
         * Sets only xy, derived from the packed color int, e.g. Red -65536 (0xFFFF0000). color
         * must be non-null. As in turnOn, nothing is sent without a stored username.
         */
        public final void setColor(HFKColor color) {
            f.b(color, "color");

            final LightState lightState = new LightState();
            float[] xy = PHUtilities.calculateXY(color.getColor(), "");
            lightState.setXy(b.a.d_2.c(xy));

            String lastUsername = AppPrefs.getInstance().getLastConnectedUsername();
            if (lastUsername != null) {
                String targetId = AppPrefs.getInstance().getTargetGroupId();
                f.a((Object) targetId, "LocalStorage.getInstance().targetGroupId");

                l<List<Object>> observable =
                        ApiClient.getInstance().getService()
                                .setGroupState(lastUsername, targetId, lightState);
                e.a.a_2.b("Setting color on GroupId %s", targetId);
                observable.subscribeOn(a.b.i.a_2.b())
                        .observeOn(a.b.a.b.a_2.a())
                        .subscribe(
                                SetColorSuccess.instance,
                                SetColorError.instance
                        );
            }
        }

        static final class SetColorSuccess<T> implements a.b.d.f<List<Object>> {
            public static final SetColorSuccess instance = new SetColorSuccess();

            SetColorSuccess() {
            }

            @Override
            public final void a(List<Object> objects) {
            }
        }

        static final class SetColorError<T> implements a.b.d.f<Throwable> {
            public static final SetColorError instance = new SetColorError();

            SetColorError() {
            }

            @Override
            public final void a(Throwable throwable) {
                e.a.a_2.a(throwable);
            }
        }


    }
}
