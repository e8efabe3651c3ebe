/*
 * Stand-in for the maker's library com.nazca, which can't be had: calls a service interface over HTTP.
 * Each call POSTs the Java-serialized method name, parameter types and arguments to the URL and
 * returns the deserialized reply; a reply that is a throwable is rethrown.
 */
package com.nazca.io.httprpc;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRPC {

    private HttpRPC() {
    }

    public static Object getService(Class<?> service, final URL url) {
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
                        out.writeObject(method.getName());
                        out.writeObject(method.getParameterTypes());
                        out.writeObject(args);
                        out.close();
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new HttpRPCException(conn.getResponseCode());
                        }
                        ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
                        try {
                            Object reply = in.readObject();
                            if (reply instanceof Throwable) {
                                throw (Throwable) reply;
                            }
                            return reply;
                        } finally {
                            in.close();
                        }
                    }
                });
    }
}
