/*
 * Shows the multiplayer lobby for a connected client: each update pulls introduction, join and
 * player-update messages through the client, mirrors `client.players` into an animated list, lets
 * the local player cycle their team with the arrow areas, and lets an admin start the game. The
 * parallel lists `displayedPlayers`, `playerFadeIns`, `playerFadeOuts` and `playerTeams` always
 * share indices. `listRescaleTimer` allows at most one add or removal per 0.3 s run. `render`
 * reads the timer progress to slide rows, resize the frame and animate the admin controls.
 */
package dominance.ui;

import dominance.Main;
import dominance.Spawn;
import dominance.Team;
import dominance.multiplayer.GameLaunchEvent;
import dominance.multiplayer.MultiplayerGameClient;
import dominance.multiplayer.Player;
import dominance.multiplayer.PlayerUpdate;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class ServerConnectionLobby extends ImmediateContent {
	/**
	 * Rows in display order, which can lag `client.players` while rows fade in or out; every list
	 * up to `playerTeams` is indexed the same way.
	 */
	ArrayList<Player> displayedPlayers = new ArrayList<Player>();
	ArrayList<ProgressTimer> playerFadeIns = new ArrayList<ProgressTimer>();
	ArrayList<ProgressTimer> playerFadeOuts = new ArrayList<ProgressTimer>();
	ArrayList<Team> playerTeams = new ArrayList<Team>();
	ArrayList<PlayerTeamGhost> teamGhosts = new ArrayList<>();
	MultiplayerGameClient client;
	Content parentMenu;
	float screenOffset;
	
	Button playButton;
	/**
	 * Completed in the constructor so a non-admin starts at the final covered state; it is reset
	 * once when admin rights arrive, so that transition plays.
	 */
	ProgressTimer adminStateTimer = new ProgressTimer(1.5);
	boolean adminState = false;
	
	ProgressTimer fadeOutTimer;
	boolean launchSent = false;
	ProgressTimer fadeInTimer = new ProgressTimer(0.5);
	ProgressTimer listRescaleTimer = new ProgressTimer(0.3);
	
	public ServerConnectionLobby(MultiplayerGameClient client, Content parent, float offset) {
		fadeInTimer.pause();
		
		this.client = client;
		parentMenu = parent;
		screenOffset = offset;
		// The symbol is a right-pointing triangle placed from the button's width and height: x
		// runs from z/3 to 2z/3 and y covers w/2 ± w/7.
		playButton = new Button(new Vec2f(offset+0.8f, 0.125f), new Vec2f(0.1f, 0.155f), "") {
			public void renderSymbol(Content content) {
				Vec4f bounds = screenBounds();
				((ImmediateContent)content).drawTriangle(
					new Vec2f(bounds.z/2-bounds.z/6, bounds.w/2-bounds.w/7),
					new Vec2f(bounds.z/2-bounds.z/6, bounds.w/2+bounds.w/7),
					new Vec2f(bounds.z/2+bounds.z/6, bounds.w/2),
					Color.WHITE, null
				);
			}
		};
		playButton.offset = new Vec2f(-screenOffset, 0);
		fadeOutTimer = new ProgressTimer(1.25);
		fadeOutTimer.pause();
		
		adminStateTimer.complete();
	}
	
	public void update() {
		if(!client.client.isConnected()) {
			((MultiplayerMenu)parentMenu).toReturnMenu();
		}
		
		if(client.introduced && fadeInTimer.isPaused()) fadeInTimer.unpause();
		
		client.processIntroductionInputs();
		client.processJoinInputs();
		client.processPlayerUpdates();
		
		// Queued fade-ins start only once the previous resize has finished, so a new row appears
		// after the frame has grown to hold it.
		if(listRescaleTimer.completed()) for(ProgressTimer t : playerFadeIns) t.unpause();
		for(int i = 0; i < playerTeams.size(); ++i) {
			Player p = displayedPlayers.get(i);
			if(playerTeams.get(i) != p.team) {
				playerTeams.set(i, p.team);
			}
		}
		// Adds at most one new player per resize. `cutIndex` is set to the new size, so no
		// existing row is shifted, and resetting the timer also keeps the removal blocks below
		// from running in this frame.
		if(listRescaleTimer.completed()) {
			add: for(Player p : client.players) {
				if(displayedPlayers.contains(p)) continue;
				previousListSize = displayedPlayers.size();
				displayedPlayers.add(p);
				playerFadeIns.add(new ProgressTimer(0.5).paused());
				playerFadeOuts.add(new ProgressTimer(0.5).paused());
				playerTeams.add(p.team);
				listRescaleTimer.reset();
				cutIndex = displayedPlayers.size();
				break add;
			}
		}
		if(listRescaleTimer.completed()) {
			for(int i = 0; i < displayedPlayers.size(); ++i) {
				if(!client.players.contains(displayedPlayers.get(i))) {
					playerFadeOuts.get(i).unpause();
				}
			}
		}
		// Removes one row whose fade-out finished. Setting `cutIndex` to its index makes the rows
		// that move up into that index start from their old position and slide.
		if(listRescaleTimer.completed()) {
			for(int i = 0; i < playerFadeOuts.size(); ++i) {
				if(playerFadeOuts.get(i).completed()) {
					cutIndex = i;
					previousListSize = displayedPlayers.size();
					displayedPlayers.remove(i);
					playerFadeIns.remove(i);
					playerFadeOuts.remove(i);
					playerTeams.remove(i);
					listRescaleTimer.reset();
					break;
				}
			}
		}
		
		if(MouseButton.LEFT.wasClicked()) {
			ArrayList<Player> players = displayedPlayers;
			Player p;
			for(int i = 0; i < players.size(); ++i) {
				p = players.get(i);
				if(client.playerIDs.getID(p) == client.playerID) {
					int index = teamIndex(p.team);
					// The hit boxes match the arrow triangles' vertical span, y-0.05+0.014 with
					// height 0.04, and are shifted by `screenOffset` as the menu does for its
					// input boxes. A hit at x 0.8 steps back, wrapping: with 4 teams, index 0
					// becomes (0-1+4)%4 = 3.
					boolean left = Mouse.insideScreenArea(new Vec4f(screenOffset+0.8f, nameY(i)-0.05f+.35f*0.04f, 0.05f, 0.04f));
					boolean right = Mouse.insideScreenArea(new Vec4f(screenOffset+0.15f, nameY(i)-0.05f+.35f*0.04f, 0.05f, 0.04f));
					if(left) index = (index-1+client.teams.length)%client.teams.length;
					if(right) index = (index+1+client.teams.length)%client.teams.length;
					// The team changes, and is sent, only when an arrow was hit.
					if(left||right) {
						// The local copy is set at once, so the name recolours before the server
						// answers.
						client.playerIDs.getByID(client.playerID).team = client.teams[index];
						client.client.sendTCP(new PlayerUpdate(client.teamIDs.getID(client.teams[index]), client.playerID));
					}
				}
			}
		}
		
		if(client.admin && !adminState) {
			adminStateTimer.reset();
			adminState = true;
		}
		
		// The button is only there for an admin, and not while a game is in progress.
		if(adminState && client.canPlayGame && playButton.wasClicked()) {
			fadeOutTimer.unpause();
		}
		
		// `launchSent` makes the launch event go out once, even though the timer stays completed
		// on every later update.
		if(fadeOutTimer.completed() && !launchSent) {
			client.client.sendTCP(new GameLaunchEvent());
			launchSent = true;
		}
		
		if(client.gameStarted) {
			
			// On the first update after the game starts, the parent menu fades to its last return
			// menu (or to nothing) and the screen is bound to the client with a fresh fade-in.
			if(Core.currentScreen.getContent() != client) {
				if(((MultiplayerMenu)parentMenu).returnMenus.size() > 0)
					((MultiplayerMenu)parentMenu).fadeToContent(((MultiplayerMenu)parentMenu).returnMenus.pop());
				else
					((MultiplayerMenu)parentMenu).fadeToContent(null);
				Core.currentScreen.bindContent(client);
				client.fadeInTimer.reset();
			} else {
				Core.currentScreen.bindContent(parentMenu);
			}
		}
		
		// Each wheel step moves at most 0.4 rows. The position is kept within [0, rows-9], so with
		// 12 players it scrolls to 3 at most and with 9 or fewer not at all.
		scrollPosition -= MathUtil.max(-1, MathUtil.min(1, Mouse.wheelDelta()))*0.4f;
		scrollPosition = MathUtil.max(0, MathUtil.min(scrollPosition, MathUtil.max(displayedPlayers.size()-9, 0)));
		
	}

	float scrollPosition = 0;
	
	/**
	 * Each scroll unit lifts every row by one row height of 0.06.
	 */
	private float nameY(float index) {
		return nameBoxY(index) + scrollPosition*0.06f;
	}
	private float nameBoxY(float index) {
		// Row 0 sits at 0.85 and row 8 at 0.37, so nine rows fit before scrolling is needed.
		return 0.85f - 0.06f * index;
	}
	private int teamIndex(Team team) {
		for(int i = 0; i < client.teams.length; ++i)
			if(client.teams[i] == team) return i;
		// An unknown or null team is treated as the first team.
		return 0;
	}
	
	float previousListSize = 0;
	
	int cutIndex = 0;
	
	public void render() {
		ArrayList<Player> players = displayedPlayers;
		float progress = (float) listRescaleTimer.getProgress();
		// Eases from 1 to 0 over the resize and drives both the frame size and the row slide.
		float baseProgress = (1-progress)*(1-progress);
		float init = MathUtil.min(previousListSize, 9);
		float target = MathUtil.min(displayedPlayers.size(), 9);
		// The frame grows from min(previous,9) to min(current,9). For 3 to 4 rows it is 3 at the
		// start, 4-(1)(0.25)=3.75 halfway, and 4 at the end.
		float size = target - (target-init)*baseProgress;
		Vec4f listRect = new Vec4f(0.1f, nameBoxY(size-1)-0.07f, 0.8f, 0.06f*size+0.05f);
		drawQuad(listRect, Color.WHITE, null);
		drawQuad(listRect.add(new Vec4f(0.0025f, 0.0025f, -0.005f, -0.005f)), Color.BLACK, null);
		
		for(int i = 0; i < players.size(); ++i) {
			Player p = players.get(i);
			float fadeIn = (float) playerFadeIns.get(i).getProgress();
			float fadeOut = (float) playerFadeOuts.get(i).getProgress();
			float fade = fadeIn-fadeOut;
			// Rows at or after `cutIndex` are drawn `baseProgress` rows lower, so they glide from
			// their old slot to their new one.
			float y = nameY(i + (cutIndex <= i ? baseProgress : 0));
			if(client.playerIDs.getID(p) == client.playerID) {
				Color c = new Color(Color.WHITE, fade);
				Vec4f rowBox = new Vec4f(0.125f, y-0.045f, 0.75f, 0.06f);
				drawQuad(rowBox, c, null);
				// The inner black fill is opaque once the row is visible at all, so only a thin
				// white border shows the partial fade.
				drawQuad(rowBox.add(new Vec4f(0.0025f, 0.0025f, -0.005f, -0.005f)), new Color(Color.BLACK, fade == 0 ? 0 : 1), null);
				drawTriangle(
						new Vec2f(0.85f, y-0.03f+.35f*0.04f),
						new Vec2f(0.8f, y-0.05f+.35f*0.04f),
						new Vec2f(0.8f, y-0.01f+.35f*0.04f),
						c, null
				);
				drawTriangle(
						new Vec2f(0.15f, y-0.03f+.35f*0.04f),
						new Vec2f(0.2f, y-0.05f+.35f*0.04f),
						new Vec2f(0.2f, y-0.01f+.35f*0.04f),
						c, null
				);
			}
			float h = 0.0375f;
			Color color = p.team != null ? p.team.shieldColor : Color.WHITE;
			float w = Main.font.getStringWidth(p.name)*1.2f;
			// Limits the name's width to 0.55. At a width of 10 per unit size, 0.055 is capped at
			// the height 0.0375; at 20 the size is 0.0275, giving exactly 0.55.
			float smash = MathUtil.min(0.55f/w, h);
			drawString(p.name, Main.font, new Vec2f(0.5f - w*smash*0.5f, y - (h - smash)/2), smash, 1.2f, new Color(color, fade));
		}
		// These black quads mask rows scrolled outside the frame, and the white strips redraw its
		// bottom and top edges over them.
		drawQuad(new Vec4f(listRect.x, 0, listRect.z, listRect.y), Color.BLACK, null);
		drawQuad(new Vec4f(listRect.x, listRect.y, listRect.z, 0.0025f), Color.WHITE, null);
		drawQuad(new Vec4f(listRect.x, listRect.y+listRect.w, listRect.z, 1), Color.BLACK, null);
		drawQuad(new Vec4f(listRect.x, listRect.y+listRect.w-0.0025f, listRect.z, 0.0025f), Color.WHITE, null);
		
		
		// For an admin, the cover over the play button stays at 1 for the first half of the timer
		// and then clears. A non-admin's completed timer gives 1, fully hidden; squaring softens
		// the curve.
		float cover = adminState ? 1-(MathUtil.max((float) adminStateTimer.getProgress(), 0.5f) - 0.5f)*2 : MathUtil.min((float) adminStateTimer.getProgress(), 0.5f) * 2;
		cover *= cover;
		playButton.render(this);
		drawQuad(playButton.screenBounds().sub(new Vec4f(new Vec2f(screenOffset, 0), new Vec2f(0, 0))), new Color(0f, 0f, 0f, cover), null);
		
		float barExtension = adminState ? 1- MathUtil.min((float) adminStateTimer.getProgress(), 0.5f) * 2 : (MathUtil.max((float) adminStateTimer.getProgress(), 0.5f) - 0.5f)*2;
		
		float smallSize = 0.005f;
		
		// The bar spans 0.8 (the full list width) when extension is 1, and 0.695 for an admin,
		// which ends just before the play button at 0.8. It shrinks in the first half of the
		// timer, before the button is uncovered.
		float barWidth = 0.695f  + 0.105f*barExtension*barExtension;
		Vec4f menuRect = new Vec4f(0.1f, 0.125f, barWidth, 0.155f);
		drawQuad(menuRect, Color.WHITE, null);
		drawQuad(menuRect.add(new Vec4f(0.0025f, 0.0025f, -0.005f, -0.005f)), Color.BLACK, null);
		
		for(int i = 0; i < client.spawns.length; ++i) {
			Spawn s = client.spawns[i];
			
			pushMatrix();
			// Spreads spawns evenly: x = 0.1 + barWidth*(i+1)/(n+1).
			translate(0.1f + (barWidth/(client.spawns.length+1))*(i+1), 0.2f);
			
			// ring of 26 alternating long and short ticks around the spawn
			pushMatrix();
			for(int run = 0; run < 26; ++run) {
				// Every odd tick is 1.5 times as long as the even ones. Spawns without an original
				// team draw their ticks in gray and get no colour ring.
				drawQuad(new Vec4f(-1*smallSize, 10*smallSize, 2*smallSize, (1+(run%2)*0.5f)*smallSize), s.originalTeam == null ? Color.GRAY : Color.WHITE, null);
				rotate(360/26f);
			}
			popMatrix();
			
			if(s.originalTeam != null)
				drawRing(new Vec2f(0, 0), smallSize*2.5f, smallSize*9.5f, 50, new Color(s.currentTeam.shieldColor, 0f), new Color(s.currentTeam.shieldColor, 0.5f));
			
			popMatrix();
		}
		if(!client.canPlayGame) {
			// The x offset is half the string's width at size 0.05, which centers the text.
			drawString("game in progress", Main.font, new Vec2f(0.5f - Main.font.getStringWidth("game in progress")*0.025f, 0.12f), 0.05f, Color.WHITE);
		}
		
		// Alpha reaches 1 at progress 1/1.4, so the screen is fully black about 0.89 s into the
		// 1.25 s fade, before the launch event is sent.
		drawQuad(new Vec4f(new Vec2f(-screenOffset, 0), Core.currentScreen.getAspect()), new Color(0f, 0f, 0f, (float)fadeOutTimer.getProgress() * 1.4f), null);
		
		for(PlayerTeamGhost ghost : teamGhosts) ghost.render(this);
	}
	
	/**
	 * Name that slides sideways and fades out. dir is -1 when newTeam follows oldTeam in the team
	 * order.
	 */
	class PlayerTeamGhost {
		ProgressTimer progress = new ProgressTimer(0.8);
		Team team;
		int dir;
		float height;
		String text;
		
		public PlayerTeamGhost(Team oldTeam, Team newTeam, String name, int index) {
			if(client.teams[(teamIndex(oldTeam)+1)%client.teams.length] == newTeam)
				dir = -1;
			else dir = 1;
			// The height is taken once here, so a ghost does not follow later scrolling.
			height = nameY(index);
			team = oldTeam;
			text = name;
		}
		
		public void render(ImmediateContent content) {
			float p = (float) progress.getProgress();
			// The ghost fades as (1-p)² while `xPos` rises to 1. At p=0.5, fade is 0.25, xPos is
			// 0.75, the text is scaled by 0.625 and shifted by 0.09 in `dir`.
			float fade = (1-p)*(1-p);
			float xPos = 1 - fade;
			
			float h = 0.0375f;
			Color color = team != null ? team.shieldColor : Color.WHITE;
			float w = Main.font.getStringWidth(text)*1.2f;
			float smash = MathUtil.min(0.55f/w, h) * (1 - xPos*0.5f);
			content.drawString(text, Main.font, new Vec2f(0.5f - w*smash*0.5f + xPos*dir*0.12f, height - (h - smash)/2), smash, 1.2f, new Color(color, fade));
			
		}
		
	}

}
