/*
 * Coroutine body that downloads a text file named after the formula's fileName with .txt appended,
 * joins its lines, and stores the text in formula.pendingText. invoke builds a fresh instance for
 * each call and runs its body straight through, so the network read blocks the calling thread.
 * Exceptions from connecting or reading are rethrown unchanged, and the finally block disconnects
 * the connection whenever it was opened.
 */
package app.handlers;

import com.rendanix.apps.android.nlw.NumbersFromFormula;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WinningNumbersFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NumbersFromFormula formula;

    public WinningNumbersFetcher(NumbersFromFormula numbersFromFormula, Continuation completion) {
        super(2, completion);
        this.formula = numbersFromFormula;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new WinningNumbersFetcher(this.formula, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create binds a new fetcher to the same formula. Calling invokeSuspend directly means
        // invoke returns only after the download finishes or throws.
        WinningNumbersFetcher fetcher = (WinningNumbersFetcher) create((CoroutineScope) obj, (Continuation) obj2);
        fetcher.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        HttpURLConnection connection = null;
        try {
            CoroutineSingletons finalA = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Throws at once if the coroutine was resumed with a failure result.
            ResultKt.throwOnFailure(obj);
            NumbersFromFormula numbersFromFormula = this.formula;
            String fileName = numbersFromFormula.fileName + ".txt";
            // The base comes from the system property wheel.server, with a built-in default.
            // Example: fileName "abc" gives <base>/apps/android/LottoWise/F/abc.txt.
            connection = (HttpURLConnection) new URL(System.getProperty("wheel.server", "https://www.files.example") + "/apps/android/LottoWise/F/" + fileName).openConnection();
            // Both timeouts are 5000 ms; a stalled connect or read then throws
            // SocketTimeoutException.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.connect();
            // getInputStream throws for HTTP error statuses such as 404. InputStreamReader without
            // a charset decodes with the platform default.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // readLine strips line terminators and none are added back, so lines "a" and
                    // "b" become "ab".
                    sb.append(readLine);
                } else {
                    // pendingText is written only after a complete read; if an exception occurs,
                    // it keeps its earlier value.
                    numbersFromFormula.pendingText = sb.toString();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the original exception itself; the throw keyword here only marks
            // that this path ends.
            throw sneakyThrow(thrown);
        } finally {
            // Disconnecting closes the response stream that the reader wraps.
            if (connection != null) connection.disconnect();
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions such as
        // IOException leave invokeSuspend unwrapped.
        throw (T) thrown;
    }
}
