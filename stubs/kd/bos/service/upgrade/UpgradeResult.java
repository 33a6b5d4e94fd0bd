// Stand-in for the platform's upgrade result.
package kd.bos.service.upgrade;

public class UpgradeResult {
	private boolean success;
	private String el, errorInfo, log;

	public void setEl(String el) { this.el = el; }
	public void setSuccess(boolean success) { this.success = success; }
	public boolean isSuccess() { return success; }
	public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
	public String getErrorInfo() { return errorInfo; }
	public void setLog(String log) { this.log = log; }
	public String getLog() { return log; }
}
