package ufo.com.drugsdictionary.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String). The message can be read with {@link #getMessage()}.
 * Whether a result is a success or a failure can be checked by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 * */
public class IabResult {
	String message;
	int code;

	public IabResult(int code, String message) {
		this.code = code;
		// A blank message is replaced by the code's text. Otherwise that text is appended, as in
		// "msg (response: text)".
		if (message == null || message.trim().length() == 0)
			this.message = BillingUtils.getResponseMessage(code);
		else
			this.message = message + " (response: " + BillingUtils.getResponseMessage(code) + ")";
	}

	public String getMessage() { return message; }

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * Only code 0 is success. Every other value, negative included, is failure.
	 */
	public boolean isSuccess() {
		return code == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
