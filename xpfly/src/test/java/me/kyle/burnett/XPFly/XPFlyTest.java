/*
 * Drives the plug-in through scripted console lines and checks the chat text and player state that
 * each batch produces. Every test gets its own temporary folder; start builds a Console that
 * prints into output, loads the plug-in, and empties the static flyer, timer and hasQuit
 * collections, which outlive a console. Tests that restart call console.stop and then start on the
 * same folder, so the saved Config.yml carries over.
 */
package me.kyle.burnett.XPFly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import me.kyle.burnett.XPFly.Commands.CmdEfly;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bukkitstub.Console;

/**
 * Runs XPFly in the stand-in server, as the console server does, with a 100-tick period per level
 * from the default Config.yml.
 */
class XPFlyTest {

	/**
	 * JUnit creates this folder for each test, and the plug-in's files land under plugins/XPFly
	 * inside it.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() throws Exception {
		console = new Console(dir, new PrintStream(output, true));
		console.load(getClass().getClassLoader());
		// A new start of the server, as a new JVM would: CmdEfly can load only once Config is.
		CmdEfly.isFly.clear();
		CmdEfly.timer.clear();
		Main.hasQuit.clear();
	}

	/**
	 * Output is reset first, so the returned text holds only what these lines printed.
	 */
	private String run(String... lines) {
		output.reset();
		console.run(lines);
		return output.toString();
	}

	/** Steve, a user at level 3, flying with the first level not yet taken. */
	private void flying() {
		run("join Steve", "perm Steve expfly.user", "level Steve 3", "Steve /xpfly");
	}

	/**
	 * Both flags must match, so a player whose allow-flight was left on fails assertFlying(false).
	 */
	private void assertFlying(boolean flying) {
		String out = run("show Steve");
		assertTrue(out.contains("flying " + flying + ", allow-flight " + flying), out);
	}

	@Test
	void enableWritesTheDefaultConfig() throws Exception {
		assertEquals("FlyTimeForEachLvlOfXP: 5\nDisableOnDeath: true\nBanned-Players: []\n",
				Files.readString(new File(dir, "plugins/XPFly/Config.yml").toPath()));
	}

	@Test
	void flightTakesALevelEachPeriodWarnsAtTwoAndEndsAtZero() {
		assertEquals("[Steve] Flying Enabled!\n", run("join Steve", "perm Steve expfly.user", "level Steve 3", "Steve /xpfly"));
		assertFlying(true);
		// A delay of 0 still waits for the next tick, so the first drain happens here: level 3
		// becomes 2 and the warning fires.
		assertEquals("[Steve] You are about to run out of XP!!!\n", run("tick"));
		// Ticks 2 to 100 take nothing, because the next drain is due at tick 101.
		assertTrue(run("tick 99", "show Steve").contains("level 2,"));
		assertTrue(run("tick", "show Steve").contains("level 1,"));
		// Tick 201 takes level 1 to 0, which ends flight and cancels the task.
		assertEquals("[Steve] Flying Disabled you ran out of XP!\n", run("tick 100"));
		assertFlying(false);
		// With the task cancelled, 300 more ticks leave level 0 unchanged.
		assertTrue(run("tick 300", "show Steve").contains("level 0,"));
	}

	/** Bob's refusal, Steve's death and Alex running out each leave the other flyers' drains alone. */
	@Test
	void eachFlyerPaysForHisOwnFlight() {
		run("join Alex", "perm Alex expfly.user", "level Alex 2", "Alex /xpfly");
		flying();
		run("join Carl", "perm Carl expfly.user", "level Carl 5", "Carl /xpfly");
		assertEquals("[Bob] You do not have enough XP to fly.\n", run("join Bob", "perm Bob expfly.user", "Bob /xpfly"));
		// On the first tick only Steve is warned: Alex drops from 2 to 1 and Carl from 5 to 4,
		// neither landing on exactly 2.
		assertEquals("[Steve] You are about to run out of XP!!!\n", run("tick"));
		run("die Steve");
		// At tick 101 Alex reaches 0, Carl drops silently to 3, and Steve's drain has already
		// stopped with his death.
		assertEquals("[Alex] Flying Disabled you ran out of XP!\n", run("tick 100"));
		// At tick 201 Carl reaches exactly 2 and gets the warning.
		assertEquals("[Carl] You are about to run out of XP!!!\n", run("tick 100"));
		assertTrue(run("show Steve").contains("level 2,"));
	}

	@Test
	void secondXpflyTurnsFlightOffAndStopsTheDrain() {
		flying();
		assertEquals("[Steve] You have disable flying.\n", run("Steve /xpfly"));
		assertFlying(false);
		// No drain runs after the toggle, so all three levels remain.
		assertTrue(run("tick 300", "show Steve").contains("level 3,"));
	}

	@Test
	void infoShowsTheVersion() {
		String out = run("join Steve", "perm Steve expfly.user", "Steve /xpfly info");
		assertTrue(out.startsWith("[Steve] ----EXPFly Info----\n"), out);
		assertTrue(out.endsWith("[Steve] Version: 2.0\n"), out);
	}

	@Test
	void helpShowsBanOnlyToAnAdmin() {
		String user = run("join Steve", "perm Steve expfly.user", "Steve /xpfly help");
		// A user's help must not mention ban anywhere.
		assertTrue(user.contains("[Steve] /efly info  - Shows the plugin information.\n") && !user.contains("ban"), user);
		String admin = run("join Admin", "perm Admin expfly.admin", "Admin /xpfly h");
		assertTrue(admin.contains("[Admin] /efly unban [player name] - Unban's a player and lets them fly.\n"), admin);
	}

	@Test
	void banEndsFlightAndLastsAfterRestart() throws Exception {
		flying();
		assertEquals("[Admin] You have banned Steve from flying.\n[Steve] You have been banned from flying.\n",
				run("join Admin", "op Admin", "Admin /xpfly ban Steve"));
		assertFlying(false);
		console.stop();
		// The same folder is reused, so the ban comes back from the saved Config.yml.
		start();
		assertTrue(Files.readString(new File(dir, "plugins/XPFly/Config.yml").toPath()).contains("Banned-Players:\n- Steve\n"));
		assertEquals("[Steve] You are banned from flying.\n", run("join Steve", "perm Steve expfly.user", "level Steve 3", "Steve /xpfly"));
	}

	@Test
	void unbanLetsThePlayerFlyAgain() throws Exception {
		// Banning twice lists Steve twice, and the unban must remove both entries for the list to
		// read empty.
		run("join Steve", "perm Steve expfly.user", "level Steve 3", "join Admin", "op Admin", "Admin /xpfly ban Steve", "Admin /xpfly ban Steve");
		assertEquals("[Steve] You have been allowed to fly again.\n[Admin] You have unbanned Steve from flying.\n",
				run("Admin /xpfly unban Steve"));
		assertTrue(Files.readString(new File(dir, "plugins/XPFly/Config.yml").toPath()).contains("Banned-Players: []"));
		assertEquals("[Steve] Flying Enabled!\n", run("Steve /xpfly"));
	}

	@Test
	void deathEndsFlightOnlyWhenDisableOnDeath() throws Exception {
		flying();
		assertEquals("[Steve] Flying disabled, you died.\n", run("die Steve"));
		assertFlying(false);
		assertTrue(run("tick 300", "show Steve").contains("level 3,"));
		console.stop();
		Path config = new File(dir, "plugins/XPFly/Config.yml").toPath();
		// The setting is changed on disk while stopped and is read again by the next start.
		Files.writeString(config, Files.readString(config).replace("DisableOnDeath: true", "DisableOnDeath: false"));
		start();
		flying();
		// With DisableOnDeath false, death prints nothing and flight continues.
		assertEquals("", run("die Steve"));
		assertFlying(true);
	}

	@Test
	void aChangeToCreativeStopsTheDrain() {
		flying();
		// Adventure mode keeps the drain running, so the next tick still takes 3 to 2.
		assertEquals("", run("gamemode Steve adventure"));
		assertTrue(run("tick", "show Steve").contains("level 2, ADVENTURE, flying true"));
		assertTrue(run("gamemode Steve creative").contains("[Steve] GameMode changed to creative XP flying disabled.\n"));
		// Creative mode stops the drain, so level 2 holds through 300 ticks.
		assertTrue(run("tick 300", "show Steve").contains("level 2, CREATIVE"));
	}

	@Test
	void quittingStopsTheDrainAndJoinClearsFlightAfterFiveTicks() {
		flying();
		// While Steve is away no level is taken, and the flight clear that the join scheduled is
		// due on the fifth tick after it.
		run("quit Steve", "tick 300", "join Steve", "tick 4");
		assertFlying(true);
		assertTrue(run("show Steve").contains("level 3,"));
		run("tick");
		assertFlying(false);
	}

	@Test
	void fallDamageIsCancelledWhileFlyingAndOnceAfterFlightEnds() {
		flying();
		assertEquals("Steve falls, damage cancelled\n".repeat(2), run("fall Steve", "fall Steve"));
		run("Steve /xpfly");
		// Turning flight off leaves a single hasQuit entry, which protects only the first fall.
		assertEquals("Steve falls, damage cancelled\nSteve falls and takes damage\n", run("fall Steve", "fall Steve"));
	}

	@Test
	void joinOnSolidGroundDropsTheFallProtection() {
		flying();
		// A solid block at Steve's spot makes the join drop his pending fall protection.
		run("quit Steve", "block Steve STONE", "join Steve");
		assertEquals("Steve falls and takes damage\n", run("fall Steve"));
	}

	@Test
	void flightIsRefusedWithoutLevelsInCreativeWithoutPermissionOrToTheConsole() {
		assertEquals("[Steve] You do not have enough XP to fly.\n", run("join Steve", "perm Steve expfly.user", "Steve /xpfly"));
		assertEquals("[Steve] You can not do this in creative.\n", run("level Steve 3", "gamemode Steve creative", "Steve /xpfly"));
		// Without permission onCommand returns false, and the console answers that with the
		// command's usage line.
		assertEquals("[Bob] You do not have permission to do this.\n[Bob] /xpfly [info|help|ban <player>|unban <player>]\n",
				run("join Bob", "level Bob 3", "Bob /xpfly"));
		assertEquals("[CONSOLE] You must be a player to do this.\n", run("console /xpfly"));
		// None of the refused attempts left Steve flying.
		assertFlying(false);
	}

	@Test
	void banNeedsAnAdminAndAnOnlinePlayer() {
		run("join Steve", "perm Steve expfly.user", "join Admin", "op Admin");
		// Without admin, ban is refused both with no target and with one.
		assertEquals("[Steve] You do not have permission to do this.\n".repeat(2), run("Steve /xpfly ban", "Steve /xpfly ban Admin"));
		// Nobody is not online, so getPlayer gives null and the ban is refused.
		assertEquals("[Admin] Player does not exist.\n", run("Admin /xpfly ban Nobody"));
		assertEquals("[Admin] Not enough arguments.\n[Admin] /efly ban <Player>\n", run("Admin /xpfly ban"));
	}
}
