/*
 * Builds a multiplayer server from four spawn slots and controls its lifetime. Each
 * SpawnTeamSelector cycles its slot through four teams or an empty entry. Pressing open turns the
 * filled slots into spawns, starts a MultiplayerGameServer and runs its update loop on a separate
 * thread until close clears serverRunning. That volatile flag is shared by the server thread, the
 * selectors (which lock while it is true) and the join and close buttons. stateFadeTimer restarts
 * on each open or close and drives both the dimming of disabled buttons and the fade of the
 * selector arrows.
 */
package dominance.ui;

import dominance.Spawn;
import dominance.Team;
import dominance.multiplayer.MultiplayerGameServer;

import java.util.ArrayList;

import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class ServerCreationMenu extends ImmediateContent {

	Button createButton, closeButton, joinButton;

	/**
	 * Written on the UI thread and read by the server thread's loop; volatile makes a close
	 * visible to that loop.
	 */
	volatile boolean serverRunning = false;

	Content parentMenu;

	/**
	 * Horizontal shift of this menu, added to the rectangles used for mouse hit tests and
	 * subtracted from the dimming overlays.
	 */
	float screenOffset;

	/**
	 * One spawn slot drawn as a ticked circle with left and right arrows; the create button reads
	 * its team to build the spawns.
	 */
	class SpawnTeamSelector {

		/**
		 * The trailing null entry leaves the slot empty, so it yields no spawn.
		 */
		Team teamCycle[] = { Team.BLUE, Team.RED, Team.GREEN, Team.PURPLE, null };

		final static float rs = 0.006f;

		/**
		 * Arrow hit rectangles relative to the selector center, as x, y, width, height; both are
		 * 0.084 tall and centered on y = 0.
		 */
		Vec4f buttonRight = new Vec4f(0.078f, -0.042f, 0.018f, 0.084f);
		Vec4f buttonLeft = new Vec4f(-0.096f, -0.042f, 0.018f, 0.084f);

		Team team = Team.BLUE;

		int teamIndex = 0;

		ProgressTimer teamFadeTimer = new ProgressTimer(0.15);

		Vec2f center;

		Team lastTeam;

		/**
		 * team is a cycle index and wraps, so 7 selects teamCycle[2].
		 */
		public SpawnTeamSelector(Vec2f center, int team) {
			this.center = center;
			this.teamIndex = team % teamCycle.length;
			this.team = teamCycle[teamIndex];
		}

		/**
		 * In the first half of a fade only the current team is swapped and the fade keeps running.
		 * Later, the old team becomes lastTeam and the progress is mirrored so ring alphas stay
		 * continuous: at 0.8 the old ring shows 0.4 alpha; after setting 0.2 the outgoing ring
		 * still shows 0.4 and the new one starts at 0.1. A finished fade simply restarts from
		 * zero.
		 */
		public void changeTeam(Team team) {
			if (teamFadeTimer.getProgress() <= 0.5f) {
				this.team = team;
			} else {
				if (teamFadeTimer.getProgress() < 1f) {
					lastTeam = this.team;
					this.team = team;
					teamFadeTimer.setProgress(1.0 - teamFadeTimer.getProgress());
				} else {
					lastTeam = this.team;
					this.team = team;
					teamFadeTimer.reset();
				}
			}
		}

		public void update() {

			// Teams are locked while a server is running.
			if (MouseButton.LEFT.wasClicked() && !serverRunning) {

				if (Mouse.insideScreenArea(buttonLeft.add(new Vec4f(center.x + screenOffset, center.y, 0f, 0f)))) {
					// Adding length - 1 before the modulo steps back without going negative: from
					// 0 it gives 4, the empty slot.
					teamIndex += teamCycle.length - 1;
					teamIndex %= teamCycle.length;
					changeTeam(teamCycle[teamIndex]);
				}

				if (Mouse.insideScreenArea(buttonRight.add(new Vec4f(center.x + screenOffset, center.y, 0f, 0f)))) {
					// Steps forward with wraparound: from 4, (4 + 6) % 5 = 0.
					teamIndex += teamCycle.length + 1;
					teamIndex %= teamCycle.length;
					changeTeam(teamCycle[teamIndex]);
				}
			}
		}

		public void render(ImmediateContent content) {
			content.pushMatrix();
			content.translate(center.x, center.y);

			content.pushMatrix();
			// Twenty-six ticks spaced 360/26 degrees apart, odd ones 1.5 times as long; gray marks
			// an empty slot.
			for (int i = 0; i < 26; i++) {
				content.drawQuad(new Vec4f(-rs, 0.06f, rs * 2, rs * (1f + (i % 2) * 0.5f)), team == null ? Color.GRAY : Color.WHITE, null);
				content.rotate(360f / 26f);
			}
			content.popMatrix();

			if (team != null) {
				// The ring runs from transparent to the team colour, its peak alpha rising to 0.5
				// with teamFadeTimer while the previous team's ring falls by the same amount.
				content.drawRing(new Vec2f(0f, 0f), 0.015f, 0.057f, 50, new Color(team.shieldColor, 0f), new Color(team.shieldColor, 0.5f * (float)teamFadeTimer.getProgress()));
			}

			if (lastTeam != null) {
				content.drawRing(new Vec2f(0f, 0f), 0.015f, 0.057f, 50, new Color(lastTeam.shieldColor, 0f), new Color(lastTeam.shieldColor, 0.5f - 0.5f * (float)teamFadeTimer.getProgress()));
			}

			// Arrows are drawn while the slot is editable or while the open/close fade runs. When
			// running, bright = (1 - p)^2 falls from 1 to 0; when stopped, 1 - (1 - p)^2 rises
			// from 0 to 1.
			if (!serverRunning || !stateFadeTimer.completed()) {
				float progress = 1.0f - (float) stateFadeTimer.getProgress();
				float bright = serverRunning ? progress * progress : 1f - progress * progress;

				boolean leftHovered = !serverRunning && Mouse.insideScreenArea(buttonLeft.add(new Vec4f(center.x + screenOffset, center.y, 0f, 0f)));
				boolean rightHovered = !serverRunning && Mouse.insideScreenArea(buttonRight.add(new Vec4f(center.x + screenOffset, center.y, 0f, 0f)));

				// A hovered arrow grows by rs at top and bottom; its tip sits at the selector's
				// vertical center.
				content.drawTriangle(new Vec2f(buttonRight.x, buttonRight.y + buttonRight.w - (rightHovered ? 0f : rs)), new Vec2f(buttonRight.x, buttonRight.y + (rightHovered ? 0f : rs)),
										new Vec2f(buttonRight.x + buttonRight.z, 0f), Color.WHITE.dim(bright), null);

				content.drawTriangle(new Vec2f(buttonLeft.x + buttonLeft.z, buttonLeft.y + buttonRight.w - (leftHovered ? 0f : rs)), new Vec2f(buttonLeft.x + buttonLeft.z, buttonLeft.y + (leftHovered ? 0f : rs)),
										new Vec2f(buttonLeft.x, 0f), Color.WHITE.dim(bright), null);
			}

			content.popMatrix();
		}
	}

	ProgressTimer stateFadeTimer;

	/**
	 * Four slots in a 2x2 grid; slot i starts on teamCycle[i], so all four teams are filled at
	 * first.
	 */
	SpawnTeamSelector selectors[];

	public ServerCreationMenu(Content parentMenu, float screenOffset) {
		selectors = new SpawnTeamSelector[] {
				new SpawnTeamSelector(new Vec2f(0.3f, 0.550f), 0),
				new SpawnTeamSelector(new Vec2f(0.7f, 0.550f), 1),
				new SpawnTeamSelector(new Vec2f(0.3f, 0.750f), 2),
				new SpawnTeamSelector(new Vec2f(0.7f, 0.750f), 3)
		};

		this.parentMenu = parentMenu;
		this.screenOffset = screenOffset;

		createButton = new Button(new Vec2f(0.100f + screenOffset, 0.25f), new Vec2f(0.375f, 0.1f), "open");
		closeButton = new Button(new Vec2f(0.525f + screenOffset, 0.25f), new Vec2f(0.375f, 0.1f), "close");
		joinButton = new Button(new Vec2f(0.525f + screenOffset, 0.125f), new Vec2f(0.375f, 0.1f), "join");

		createButton.offset = new Vec2f(-this.screenOffset, 0f);

		closeButton.offset = new Vec2f(-this.screenOffset, 0f);
		closeButton.enabled = false;

		joinButton.offset = new Vec2f(-this.screenOffset, 0f);
		joinButton.enabled = false;

		// Created already complete so nothing fades at first: arrows are fully bright and disabled
		// buttons fully dimmed.
		stateFadeTimer = new ProgressTimer(0.3);
		stateFadeTimer.complete();
	}

	@Override
	public void update() {

		if (createButton.enabled && createButton.wasClicked()) {
			ArrayList<Team> teams = new ArrayList<>();

			// Empty slots are skipped, so the spawn count is the number of filled slots, from zero
			// to four.
			for (int i = 0; i < selectors.length; i++) {
				if (selectors[i].team != null) {
					teams.add(selectors[i].team);
				}
			}

			Spawn spawns[] = new Spawn[teams.size()];

			// Random starting angle; each spawn then advances 360 / n, spreading the spawns
			// evenly, scaled by 330: with three teams they are 120 apart.
			float angle = (float) Math.random() * 360f;

			for (int i = 0; i < spawns.length; i++) {
				spawns[i] = new Spawn(MathUtil.vectorize(angle).mul(new Vec2f(330, 330)), teams.get(i));
				angle += 360.0f / spawns.length;
			}

			final MultiplayerGameServer server = new MultiplayerGameServer(spawns);

			server.timer.reset();

			serverRunning = true;

			// The loop calls server.update() back to back until close sets serverRunning to false,
			// then this thread closes the server itself.
			new Thread() {
				@Override
				public void run() {
					while (serverRunning) {
						server.update();
					}
					server.close();
				}
			}.start();

			createButton.enabled = false;
			closeButton.enabled = true;
			joinButton.enabled = true;
			stateFadeTimer.reset();
		}

		if (joinButton.enabled && serverRunning && joinButton.wasClicked()) {
			try {
				((MultiplayerMenu) (parentMenu)).pushContent(new NameSelectorMenu(parentMenu, screenOffset));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (closeButton.enabled && serverRunning && closeButton.wasClicked()) {
			// Only clears the flag; the server thread sees it on its next pass and closes the
			// server.
			serverRunning = false;
			createButton.enabled = true;
			closeButton.enabled = false;
			joinButton.enabled = false;
			stateFadeTimer.reset();
		}

		for (SpawnTeamSelector selector : selectors)
			selector.update();
	}

	@Override
	public void render() {

		// bright = 1 - (1 - p)^3 rises from 0 to 1 after each open or close, fading in the black
		// overlay on newly disabled buttons up to 0.75 alpha.
		float progress = 1.0f - (float) stateFadeTimer.getProgress();
		float bright = 1.0f - progress * progress * progress;

		Button buttons[] = { createButton, joinButton, closeButton };
		boolean enabledStates[] = new boolean[buttons.length];

		for (int i = 0; i < buttons.length; i++) {
			enabledStates[i] = buttons[i].enabled;
			// Each button is drawn as enabled and its real state restored, so disabled ones are
			// marked only by the overlay.
			buttons[i].enabled = true;
			buttons[i].render(this);
			buttons[i].enabled = enabledStates[i];

			if (!buttons[i].enabled) {
				drawQuad(buttons[i].screenBounds().add(new Vec4f(new Vec2f(-screenOffset, 0f), new Vec2f(0f, 0f))), new Color(Color.BLACK, 0.75f * bright), null);
			}
		}

		for (SpawnTeamSelector selector : selectors)
			selector.render(this);
	}

}
