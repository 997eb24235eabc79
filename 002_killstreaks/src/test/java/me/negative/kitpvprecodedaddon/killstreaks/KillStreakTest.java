/*
 * Drives the kill-streak plug-in end to end as BountyTest does: console lines go into a fresh
 * Server, and each batch's printed lines, collected through run, are compared in order with the
 * expected list. Titles, action bars and sounds print as lines too, so the tests check every
 * effect of a kill.
 */
package me.negative.kitpvprecodedaddon.killstreaks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the stand-in server, with KitPvPStatLossPrevention and this plug-in joined as the README's start
// command joins them. Kill streaks outlive a server, so each test has its own players.
class KillStreakTest {
	@TempDir
	File dir;
	private final List<String> out = new ArrayList<>();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, out::add);
		// No economy plug-in is loaded, so the eco give rewards below come back as unknown console
		// commands.
		server.load("../stubs/plugins/KitPvPStatLossPrevention");
		server.load("target/classes");
	}

	// runs the console lines and returns what they printed
	private List<String> run(String... lines) {
		out.clear();
		for (String line : lines) {
			server.run(line);
		}
		return new ArrayList<>(out);
	}

	@Test
	void helpIsForPlayersAndShowsTheAdminListToAnAdmin() {
		assertEquals(List.of("[console] message: You must be a player to use this!",
				"[Hal] message: Invalid arguments! Type /killstreak help",
				"[Hal] message: /killstreak view [player] - see a kill streak"),
				run("killstreak", "join Hal", "as Hal killstreak", "as Hal killstreak help"));
		assertEquals(List.of("[Hal] message: /killstreak view [player] - see a kill streak",
				"[Hal] message: /killstreak reload - reload the config"), run("op Hal", "as Hal killstreak help"));
	}

	@Test
	void reloadReadsTheEditedConfigAndIsRefusedWithoutPermission() throws Exception {
		assertEquals(List.of("[Eve] message: You do not have permission"), run("join Eve", "as Eve killstreak reload"));
		Path config = dir.toPath().resolve("plugins/KitPvPKillStreaks/config.yml");
		Files.writeString(config, Files.readString(config).replace("&aConfig reloaded", "&aStreak config reloaded"));
		assertEquals(List.of("[Eve] message: Streak config reloaded"), run("op Eve", "as Eve killstreak reload"));
	}

	@Test
	void viewShowsOwnStreakOrAnOnlinePlayers() {
		run("join Vic", "join Wes", "kill Wes Vic");
		// Vic's one kill of Wes gives him 1; unlike the bounty view, a name that is not online is
		// refused.
		assertEquals(List.of("[Wes] message: Your kill streak: 0 best: 0",
				"[Wes] message: Vic's kill streak: 1 best: 1",
				"[Wes] message: Ned is not online"),
				run("as Wes killstreak view", "as Wes killstreak view Vic", "as Wes killstreak view Ned"));
	}

	@Test
	void eachKillByAPlayerCountsUnlessNoPlayerKilledOrTheWorldIsProtected() {
		// Kim kills Lee twice, then Lee kills Kim, so Kim ends at 0 with best 2. Lee's death
		// without a killer and Max's death in spawn add nothing, so Lee stays at 1.
		run("join Kim", "join Lee", "join Max spawn", "kill Lee Kim", "kill Lee Kim", "kill Kim Lee", "kill Lee", "kill Max Lee");
		assertEquals(List.of("[Kim] message: Your kill streak: 0 best: 2",
				"[Lee] message: Your kill streak: 1 best: 1"), run("as Kim killstreak view", "as Lee killstreak view"));
	}

	@Test
	void breakerAnnouncesAndRewardsTheEndOfALongEnoughStreak() throws Exception {
		run("join Pam", "join Ray", "kill Ray Pam", "kill Ray Pam", "kill Ray Pam");
		// All nine lines come from this one kill, which ends Pam's streak of 3; the last two are
		// views that the kill itself produces.
		assertEquals(List.of("[everyone] broadcast: Ray ended the kill streak of 3 of Pam",
				"[Ray] title: Streak broken / Pam had 3 kills",
				"[Ray] action bar: You ended the streak of Pam",
				"[Ray] sound: ENDERDRAGON_GROWL 1.0 1.0",
				"[Ray] message: You ended the 3 kill streak of Pam",
				"[Pam] message: Ray ended your 3 kill streak",
				"[console] message: Unknown command: eco give Ray 100",
				"[Pam] message: Ray's kill streak: 1 best: 1",
				"[Ray] message: Your kill streak: 1 best: 1"), run("kill Pam Ray"));
		// Ray's ended streak was only 1, too short to announce.
		assertEquals(List.of(), run("kill Ray Pam"));
		Path config = dir.toPath().resolve("plugins/KitPvPKillStreaks/config.yml");
		// replaceFirst changes only the first sound target, which the last assertion shows is the
		// breaker's.
		Files.writeString(config, Files.readString(config).replaceFirst("type: player", "type: world"));
		// Pam climbs back to 3 (1 from the kill above, then two more), so Ray breaks a streak of 3
		// again.
		run("op Ray", "as Ray killstreak reload", "kill Ray Pam", "kill Ray Pam");
		// Index 3 is the sound, fourth after broadcast, title and action bar, now played to the
		// whole world.
		assertEquals("[world world] sound: ENDERDRAGON_GROWL 1.0 1.0", run("kill Pam Ray").get(3));
	}

	@Test
	void goalsAnnounceAndRewardTheStreaksThatReachThem() {
		run("join Gus", "join Hen", "kill Hen Gus", "kill Hen Gus");
		// The third kill reaches the goal of 3, whose sound goes to the world and whose reward is
		// an unknown command.
		assertEquals(List.of("[everyone] broadcast: Gus is on a kill streak of 3",
				"[Gus] title: Kill streak / 3 kills",
				"[Gus] action bar: 3 kills in a row",
				"[world world] sound: LEVEL_UP 1.0 1.0",
				"[Gus] message: You killed Hen for a streak of 3",
				"[console] message: Unknown command: eco give Gus 50"), run("kill Hen Gus"));
		// The fourth kill prints nothing, so only streaks configured as goals announce; the fifth
		// reaches 5.
		assertEquals(List.of("[everyone] broadcast: Gus is unstoppable with 5 kills",
				"[Gus] sound: WITHER_SPAWN 2.0 2.0",
				"[Hen] message: Gus reached a streak of 5",
				"[Gus] message: Your kill streak: 5 best: 5"), run("kill Hen Gus", "kill Hen Gus"));
	}
}
