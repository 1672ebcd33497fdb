/*
 * Decides which server URLs the app may use. With cleartext off, only https on the default URL's
 * origin passes. With cleartext on, any https host passes, but plain http only reaches loopback or
 * private-network hosts. normalizeServerUrl builds a base ending in /diet and checks it against
 * that rule, and isTrustedNavigation compares origins only. Any parse error yields false.
 */
package ru.soldetra.app;

import java.net.URI;
import java.util.Locale;

/** Pure URL policy with the shared host and origin checks. */
public final class UrlPolicy {
    private UrlPolicy() {
    }

    /** Принимает bare host/IP или URL и нормализует его до API-URL приложения. */
    public static String normalizeServerUrl(String raw, String defaultUrl, boolean allowCleartext) {
        String value = raw == null ? "" : raw.trim();
        if (value.isEmpty()) value = defaultUrl;
        if (!value.matches("(?i)^https?://.*")) value = (allowCleartext ? "http://" : "https://") + value;
        while (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        // The suffix check ignores case, so a URL already ending in "/DIET" is left as is.
        if (!value.toLowerCase(Locale.ROOT).endsWith("/diet")) value += "/diet";
        if (!isConfiguredEndpointAllowed(value, defaultUrl, allowCleartext)) {
            throw new IllegalArgumentException("Server URL is outside the configured environment policy");
        }
        return value;
    }

    public static boolean isConfiguredEndpointAllowed(String candidate, String defaultUrl, boolean allowCleartext) {
        try {
            URI uri = URI.create(candidate);
            String scheme = lower(uri.getScheme());
            if (uri.getHost() == null || (!scheme.equals("http") && !scheme.equals("https"))) return false;
            // The comparison covers scheme, host and port only, so the path of defaultUrl does not
            // matter.
            if (!allowCleartext) return scheme.equals("https") && sameOrigin(uri, URI.create(defaultUrl));
            return scheme.equals("http") ? isPrivateOrLoopback(uri.getHost()) : true;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    public static boolean isTrustedNavigation(String candidate, String configuredBase) {
        try {
            return sameOrigin(URI.create(candidate), URI.create(configuredBase));
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    private static boolean sameOrigin(URI left, URI right) {
        return lower(left.getScheme()).equals(lower(right.getScheme()))
                && lower(left.getHost()).equals(lower(right.getHost()))
                && port(left) == port(right);
    }

    private static int port(URI uri) {
        if (uri.getPort() >= 0) return uri.getPort();
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    private static boolean isPrivateOrLoopback(String rawHost) {
        String host = lower(rawHost);
        if (host.equals("localhost") || host.equals("127.0.0.1") || host.equals("::1")) return true;
        // These prefix checks on the host text cover the 10.x and 192.168.x ranges.
        if (host.startsWith("10.") || host.startsWith("192.168.")) return true;
        if (host.startsWith("172.")) {
            String[] parts = host.split("\\.");
            if (parts.length == 4) {
                try {
                    int second = Integer.parseInt(parts[1]);
                    return second >= 16 && second <= 31;
                } catch (NumberFormatException ignored) {
                    return false;
                }
            }
        }
        return false;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
