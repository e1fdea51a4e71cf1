/*
 * Runs a subclass's run method on a fresh thread each time start is called, passing the arguments
 * through. The runner field holds only the latest thread, so interrupt reaches only that one. With
 * singleInstanceOnly set, start interrupts the previous thread before launching the next.
 */
package edu.mit.mtl.ftdeviceutil;

public abstract class FTCallback {

	private FTCallbackRunnerThread runner;
	
	private final boolean singleInstanceOnly;
	
	/**
	 * Creates a callback whose runs may overlap.
	 */
	public FTCallback(){
		this(false);
	}
	
	/**
	 * @param singleInstanceOnly if true, starting a new run interrupts the one still running
	 */
	public FTCallback(boolean singleInstanceOnly){
		this.singleInstanceOnly = singleInstanceOnly;
	}
	
	
	private final class FTCallbackRunnerThread extends Thread{

		private final Object[] args;
		
		public FTCallbackRunnerThread(Object... args){
			this.args = args;
		}
		
		@Override
		public void interrupt() {
			// onInterrupt runs on the caller's thread, before the interrupt flag is set.
			onInterrupt();
			super.interrupt();
		}
		
		@Override
		public void run() {
			FTCallback.this.run(args);
		}
		
	}
	
	public void onInterrupt(){}
	
	public abstract void run(Object... args);
	
	public final void interrupt(){
		if(runner != null && runner.isAlive()){
			runner.interrupt();
		}
	}
	
	final void start(Object... args){
		if(singleInstanceOnly){
			this.interrupt();
		}
		runner = new FTCallbackRunnerThread(args);
		runner.start();
	}
	
	final static void runFTCallBack(FTCallback callback, Object... args){
		if (callback != null) {
			callback.start(args);
		}
		
	}
}
