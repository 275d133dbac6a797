/*
 * Sends light changes to the stored target group through ApiClient's HueGroupService. Both
 * commands read the last username and the target group id from AppPrefs and do nothing when no
 * username is stored. Each builds a LightState, runs the PUT on the io scheduler and delivers
 * results on the main thread. Successes are ignored and failures are only logged, so callers get
 * no feedback either way.
 */
package com.fenleria.hueforkids.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.fenleria.hueforkids.learning.HFKColor;
import com.fenleria.hueforkids.learning.LightState;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.util.List;
import timber.log.Timber;

public final class LightCommands {

    public static final Companion Companion = new Companion(null);

    static public final class Companion {

        private Companion() {
        }

        /**
         * Called with null by the static Companion field; it just delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Sends on with brightness 200 and leaves colour untouched, since only those two fields
         * are set.
         */
        public final void turnOn() {

            final LightState lightState = new LightState();
            lightState.setOn(true);
            lightState.setBrightness(200);
            String lastUsername = AppPrefs.getInstance().getLastConnectedUsername();
            if (lastUsername != null) {
                String targetId = AppPrefs.getInstance().getTargetGroupId();
                // Throws if AppPrefs has no target group id, before any request is built.
                Intrinsics.checkExpressionValueIsNotNull(targetId, "LocalStorage.getInstance().targetGroupId");
                Observable<List<Object>> observable =
                        ApiClient.getInstance().getService()
                                .setGroupState(lastUsername, targetId, lightState);
                // The subscription is not kept, so the request cannot be cancelled and runs to
                // completion or error.
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                TurnOnSuccess.instance,
                                TurnOnError.instance
                        );
            }
        }

        /**
         * Shared stateless success callback that discards the bridge's response list.
         */
        static final class TurnOnSuccess<T> implements Consumer<List<Object>> {
            public static final TurnOnSuccess instance = new TurnOnSuccess();

            TurnOnSuccess() {
            }

            @Override
            public final void accept(List<Object> objects) {
            }
        }

        /**
         * Shared error callback; a failed request is only logged as a warning.
         */
        static final class TurnOnError<T> implements Consumer<Throwable> {
            public static final TurnOnError instance = new TurnOnError();

            TurnOnError() {
            }

            @Override
            public final void accept(Throwable throwable) {
                Timber.w(throwable);
            }
        }

        /**
         * Throws at once when color is null.
         */
        public final void setColor(HFKColor color) {
            Intrinsics.checkParameterIsNotNull(color, "color");

            final LightState lightState = new LightState();
            // Converts the colour's int to CIE xy with an empty model string. Only xy is set, so
            // the request changes colour without touching on or brightness.
            float[] xy = PHUtilities.calculateXY(color.getColor(), "");
            lightState.setXy(ArraysKt.toList(xy));

            String lastUsername = AppPrefs.getInstance().getLastConnectedUsername();
            if (lastUsername != null) {
                String targetId = AppPrefs.getInstance().getTargetGroupId();
                Intrinsics.checkExpressionValueIsNotNull(targetId, "LocalStorage.getInstance().targetGroupId");

                Observable<List<Object>> observable =
                        ApiClient.getInstance().getService()
                                .setGroupState(lastUsername, targetId, lightState);
                Timber.v("Setting color on GroupId %s", targetId);
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                SetColorSuccess.instance,
                                SetColorError.instance
                        );
            }
        }

        static final class SetColorSuccess<T> implements Consumer<List<Object>> {
            public static final SetColorSuccess instance = new SetColorSuccess();

            SetColorSuccess() {
            }

            @Override
            public final void accept(List<Object> objects) {
            }
        }

        static final class SetColorError<T> implements Consumer<Throwable> {
            public static final SetColorError instance = new SetColorError();

            SetColorError() {
            }

            @Override
            public final void accept(Throwable throwable) {
                Timber.w(throwable);
            }
        }


    }
}
