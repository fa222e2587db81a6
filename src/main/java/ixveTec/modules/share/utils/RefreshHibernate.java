package ixveTec.modules.share.utils;

import org.hibernate.Session;

public final class RefreshHibernate {

    private RefreshHibernate() {
    }

    /**
     * Drops what the session had loaded, so the next query reads the current rows.
     */
    public static void refresh(Session session) {
        session.clear();
    }
}
