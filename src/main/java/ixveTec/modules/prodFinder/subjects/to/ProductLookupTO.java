/*
 * Pairs a product lookup code with a description; equality and hashing use only the code, and the
 * text form shows either field.
 */
package ixveTec.modules.prodFinder.subjects.to;

public final class ProductLookupTO {
	public final String lookupCode;
	public final String description;
	
	/**
	 * False by default, so toString returns the description until setByLookup(true) is called.
	 */
	private boolean byLookup; 
	
	public ProductLookupTO(String lookupCode, String description) {
		this.lookupCode = lookupCode;
		this.description = description;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductLookupTO)) {
			return false;
		}
		ProductLookupTO proTO = (ProductLookupTO)o;
		if (!proTO.lookupCode.equals(lookupCode)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return lookupCode.hashCode();
	}

	public void setByLookup(boolean byLookup) {
		this.byLookup = byLookup;
	}
	
	@Override
	public String toString() {
		if (byLookup) return lookupCode;
		return description;
	}

}
