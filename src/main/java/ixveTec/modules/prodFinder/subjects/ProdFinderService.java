/*
 * Supplies one process-wide product finder whose concrete class is named by the
 * ProdFinderService.impl key in a properties file stored beside this class. On its first call,
 * haveIt loads that file into the system properties, creates the named class reflectively and
 * caches it, so later calls get the same instance.
 */
package ixveTec.modules.prodFinder.subjects;

import java.io.InputStream;

public abstract class ProdFinderService implements IProdFinderService {

    /**
     * Holds the cached instance; it stays null until the first haveIt call succeeds.
     */
    private static ProdFinderService service;

    private static void loadProperties() {
        try {
            Class clazz = ProdFinderService.class;
            // For example, /ixveTec/modules/prodFinder/subjects/ProdFinderService.properties.
            String res = '/' + clazz.getName().replace('.', '/') + ".properties";
            InputStream propStream = clazz.getResourceAsStream(res);
            if (propStream == null) {
                throw new RuntimeException(res + " missing");
            }
            try {
                System.getProperties().load(propStream);
            } finally {
                propStream.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static ProdFinderService haveIt() {
        if (service == null) {
            try {
                loadProperties();
                String strClass = System.getProperty("ProdFinderService.impl");
                assert strClass != null;
                // The named class needs an accessible no-argument constructor, and a missing or
                // wrong class name ends as a RuntimeException.
                service = (ProdFinderService)Class.forName(strClass).newInstance();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return service;
    }

}
