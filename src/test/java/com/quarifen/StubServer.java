package com.quarifen;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in news server (stubs/server) in the test JVM before the first test, so that the
 * app's calls reach it through the hosts file (pom.xml's argLine). It ends with the JVM.
 */
public class StubServer extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Class.forName("NewsServer").getMethod("main", String[].class).invoke(null, (Object) new String[]{
                System.getProperty("stub.data"), System.getProperty("stub.keystore"), "changeit"});
    }
}
