/*
 * Tests a product lookup service against rows that TestRows loads once before any test runs. Each
 * query is wrapped as a Lookup so the shared helper twice can run it two times and compare the
 * items' toString values, in order, to an expected list. Two parallel arrays pair each family's
 * name listing with its product-by-name lookup, and the family name comes from index 3 of
 * TestRows.FAMILIES, so all three must keep the same order.
 */
package ixveTec.modules.prodFinder.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ixveTec.modules.prodFinder.TestRows;

/**
 * Each lookup runs twice, as the session is closed after every call.
 */
public class ProdFinderServiceTest {

    private static final IProdFinderService service = ProdFinderService.haveIt();

    @BeforeClass
    public static void rows() throws Exception {
        TestRows.load();
    }

    private interface Lookup {
        List<?> run(String name);
    }

    /**
     * Converting each item to a string lets lists of any element type be checked against plain
     * strings; the name also serves as the assertion message, and a difference in order fails.
     */
    private static void twice(List<?> expected, Lookup lookup, String name) {
        for (int i = 0; i < 2; i++) {
            List<String> shown = new ArrayList<String>();
            for (Object o : lookup.run(name)) shown.add(o.toString());
            assertEquals(name, expected, shown);
        }
    }

    /** name families in TestRows order */
    private static final Lookup[] NAMES = {
        n -> service.getCategoriesHasProducts(), n -> service.getBrandsHasProducts(),
        n -> service.getGenericsHasProducts(), n -> service.getCatalogsHasProducts(),
        n -> service.getStockCardHasProducts(),
    };
    /**
     * Entry i must query the same family as NAMES[i] and FAMILIES[i], or the expected names will
     * not match.
     */
    private static final Lookup[] PRODUCTS_OF_NAME = {
        service::getCPLookup, service::getBPLookup, service::getGPLookup, service::getTPLookup, service::getSCLookup,
    };

    @Test
    public void namesAreDistinctAscendingAndOnlyThoseWithProducts() {
        for (int i = 0; i < NAMES.length; i++) {
            String family = TestRows.FAMILIES[i][3];
            twice(Arrays.asList(family + " Main", family + " Other"), NAMES[i], family);
        }
    }

    @Test
    public void productsOfANameAreActiveExactMatchesOrderedByCode() {
        for (int i = 0; i < PRODUCTS_OF_NAME.length; i++) {
            String family = TestRows.FAMILIES[i][3];
            twice(Arrays.asList("Rice [Grade A]", "Beans"), PRODUCTS_OF_NAME[i], family + " Main");
            // Dropping the last letter of the name gives an empty result, so a prefix of a name
            // finds nothing.
            twice(Arrays.asList(), PRODUCTS_OF_NAME[i], family + " Mai");
        }
    }

    @Test
    public void allProductsAreActiveOrderedByDescriptionWithSuppliersSuffix() {
        // The lambda ignores its argument, and "all" is only the assertion message.
        twice(Arrays.asList("Beans", "Corn [Brown rice flour]", "Rice [Grade A]"), n -> service.getAPLookup(), "all");
    }

    @Test
    public void existenceCountsInactiveProducts() {
        for (int i = 0; i < 2; i++) {
            assertTrue(service.isExistsProd("AB1"));
            assertTrue(service.isExistsProd("AB3"));
            assertFalse(service.isExistsProd("NOPE"));
        }
    }

    @Test
    public void lookupCodePrefixIsCaseInsensitiveActiveAndOrderedByDescription() {
        // Both "ab2" and "AB1" match the prefix "ab", and ab2 must come first.
        twice(Arrays.asList("ab2", "AB1"), p -> service.getProductByLookupCode(p, true), "ab");
        // Every product found by code prefix must also appear in the full product lookup.
        assertTrue(new HashSet<Object>(service.getAPLookup()).containsAll(service.getProductByLookupCode("ab", true)));
    }

    @Test
    public void descriptionSearchMatchesEitherDescriptionCaseInsensitively() {
        twice(Arrays.asList("Corn [Brown rice flour]", "Rice [Grade A]"), service::getProductByDescription, "rice");
        twice(Arrays.asList(), service::getProductByDescription, "^nothing$");
    }
}
