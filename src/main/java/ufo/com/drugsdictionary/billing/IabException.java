/*
 * Wraps a failed billing outcome as a checked exception: each constructor funnels into the last
 * one, which uses the result's message as the exception message and keeps the result for
 * getResult.
 */
package ufo.com.drugsdictionary.billing;

/**
 * Exception carrying the {@link IabResult} of a failed billing operation.
 * */
public class IabException extends Exception {
	IabResult result;

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
	public IabException(IabResult r) {
		this(r, null);
	}
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		result = r;
	}
	public IabResult getResult() { return result; }
}
