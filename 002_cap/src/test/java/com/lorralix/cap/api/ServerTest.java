/*
 * This JVM rewrites the copied CAP.xml, setting a heartbeat interval of 1 and adding a TestServer
 * section. It starts the name service, exports a ProcessMgtService servant on the port mapped from
 * 34001, and forks ServerTest.main as the server. Tests run in name order: a_ checks lookups and
 * traces, and b_ stops the server, so b_ must stay last.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServicesHelper;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServicesPOA;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CORBA.Any;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * A ServiceManager server in its own JVM (section TestServer) publishes a servant in the name
 * service and one at corbaloc, traces, and sends heartbeats to the ProcessMgtService URL, where
 * this JVM records them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {
	/**
	 * The forked server. b_ waits for it to exit.
	 */
	static Process server;
	/**
	 * The free port passed as args[0]. It is the server's ORB endpoint and the port in the EchoKey
	 * corbaloc URL.
	 */
	static int serverPort;
	static File traces;
	/**
	 * volatile because ORB request threads write these fields while the test thread polls them.
	 */
	static volatile String beatFrom;
	static volatile ProcessClientServices beatClient;

	/** The servant the server publishes. */
	public static class Echo extends NavigationClientServicesPOA {
		/**
		 * Returns the name's length so each call can be told apart: "name" gives 4 and "key" gives
		 * 3.
		 */
		public int navigateFromServer(String name, NavigationData[] parameters, Any fault) {
			return name.length();
		}
	}

	/** Records heartBeating calls (the only call a heartbeating client makes) and answers 0. */
	static class ProcessMgt extends Servant implements InvokeHandler {
		/**
		 * Reports the ProcessManagementServices repository id as this servant's type.
		 */
		public String[] _all_interfaces(POA poa, byte[] id) {
			return new String[] {ProcessManagementServicesHelper.id()};
		}

		public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
			// Reads the body in the order heartBeating sends it, a string and then a
			// ProcessClientServices reference. Any method name is recorded the same way, e.g.
			// "heartBeating:TestProcess".
			beatFrom = method + ":" + in.read_string();
			beatClient = ProcessClientServicesHelper.read(in);
			OutputStream out = handler.createReply();
			out.write_long(0);
			return out;
		}
	}

	public static void main(String[] args) {
		// Set before ServiceManager is built so the server's ORB listens on args[0].
		System.setProperty("ooc.orb.oa.endpoint", "iiop --port " + args[0]);
		// The remaining arguments, e.g. "-ServerName TestServer", go to ServiceManager and select
		// the section it reads.
		ServiceManager manager = new ServiceManager(Arrays.copyOfRange(args, 1, args.length));
		manager.start();
		manager.enableHeartBeating();
	}

	private static String prop(String key, String value) {
		return "<Property key=\"" + key + "\"><value>" + value + "</value></Property>";
	}

	@BeforeClass
	public static void startServer() throws Exception {
		File cap = new File(TestSupport.capHome(), "cfg/CAP.xml");
		traces = Files.createTempDirectory("traces").toFile();
		// Plain text replacements: the interval changes only if the committed file contains
		// exactly that text. The TestServer section is inserted just before </CAP>.
		String xml = new String(Files.readAllBytes(cap.toPath()))
				.replace("HeartBeatingInterval\"><value>10<", "HeartBeatingInterval\"><value>1<")
				.replace("</CAP>", "<ServiceManager name=\"TestServer\">"
						+ prop("services", "Test.Echo") + prop("Test.Echo", Echo.class.getName())
						+ prop("PERSISTENT_SERVICES", "EchoKey") + prop("PERSISTENT_SERVICES.EchoKey", Echo.class.getName())
						+ prop("Trace.Output.Path", traces.getPath()) + prop("Process.Name", "TestProcess")
						+ "</ServiceManager></CAP>");
		// Written back into the shared copy, so the forked server, which reads the same CAP.FILE,
		// sees the TestServer section.
		Files.write(cap.toPath(), xml.getBytes());
		TestSupport.startNameService();
		// The free port mapped from 34001 is where the copied file's ProcessMgtService URL points,
		// so heartbeats arrive in this JVM.
		System.setProperty("ooc.orb.oa.endpoint", "iiop --port " + TestSupport.port(34001));
		CAP.initCapFile(CAPFileWriter.getCAPFileWriter(cap.getPath()));
		CAP.exportPersistentObject(new ProcessMgt(), "", -1, "ProcessMgtService");
		serverPort = TestSupport.freePort();
		// capHome() has already run, so startProgram passes a set CAP.FILE to the server.
		server = TestSupport.startProgram(ServerTest.class.getName(), String.valueOf(serverPort), "-ServerName", "TestServer");
	}

	@Test
	public void a_publishesInTheNameServiceAndAtCorbalocAndTraces() throws Exception {
		// The server registers after it starts, so the lookup is polled for up to 30 s.
		TestSupport.await(() -> CAP.queryByName("Test.Echo") != null, 30000);
		NavigationClientServices byName = NavigationClientServicesHelper.narrow(CAP.queryByName("Test.Echo"));
		assertEquals(4, byName.navigateFromServer("name", new NavigationData[0], CAP.createAny()));
		assertNotNull(CAP.reQueryByObject(CAP.queryByName("Test.Echo")));
		NavigationClientServices byKey = NavigationClientServicesHelper.narrow(
				CAP.queryInitService("corbaloc::127.0.0.1:" + serverPort + "/EchoKey"));
		assertEquals(3, byKey.navigateFromServer("key", new NavigationData[0], CAP.createAny()));
		// Trace.Active.Level 2 (debug) comes from the Common section.
		File file = new File(traces, "TestServer.traces");
		TestSupport.await(() -> file.exists() && new String(Files.readAllBytes(file.toPath())).contains("-(2)-"), 30000);
	}

	@Test
	public void b_sendsHeartbeatsAndStopsWhenAsked() throws Exception {
		// With a 1 s interval, the first heartbeat is expected well within the 30 s limit.
		TestSupport.await(() -> "heartBeating:TestProcess".equals(beatFrom), 30000);
		// Calls back the client reference carried by the heartbeat, asking TestProcess to stop.
		// The server must then exit with 0 within 30 s.
		assertEquals(0, beatClient.stopClientProcess("TestProcess"));
		assertTrue(server.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
	}
}
