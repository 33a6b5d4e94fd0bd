/*
 * Immutable outcome of a collaboration push: whether it succeeded and, on failure, the error text.
 */
package kd.scmc.conm.business.service.cooperate.pojo;

/**
 * 协同微服务的应答
 */
public class CooperateResponse {

	private final boolean success;
	private final String msg;

	public CooperateResponse(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

}
